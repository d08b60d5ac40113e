/*
 * Base view holder that keeps a name label and a check box together with the TeamGroupsAdapter
 * that owns them.
 */
package norravio.android.fragment;

import android.widget.CheckBox;
import android.widget.TextView;

abstract class ItemViewHolder {
    final TeamGroupsAdapter adapter;
    TextView nameView;
    CheckBox checkBox;

    ItemViewHolder(TeamGroupsAdapter adapter) {
        this.adapter = adapter;
    }
}
