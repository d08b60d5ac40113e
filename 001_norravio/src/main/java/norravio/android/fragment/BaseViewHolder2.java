/*
 * Abstract base for list row holders, keeping a row's check box and text view plus the owning
 * group member adapter.
 */
package norravio.android.fragment;

import android.widget.CheckBox;
import android.widget.TextView;

abstract class BaseViewHolder2 {
    CheckBox checkBox;
    final GroupMemberAdapter adapter;
    TextView text;

    BaseViewHolder2(GroupMemberAdapter groupMemberAdapter) {
        adapter = groupMemberAdapter;
    }
}
