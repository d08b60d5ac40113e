/*
 * View holder that caches the title, subtitle and checkbox views of one ContactAdapter row.
 */
package norravio.android.fragment;

import android.widget.CheckBox;
import android.widget.TextView;

class ListItemHolder {
    ListItemHolder(ContactAdapter owner) {
        this.owner = owner;
    }

    TextView titleView;
    TextView subtitleView;
    CheckBox checkBox;

    final ContactAdapter owner;
}
