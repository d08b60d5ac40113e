/*
 * Reacts to a group member row's check box by syncing the row's done flag, the fragment's group
 * selection and an optional listener.
 */
package norravio.android.fragment;

import android.widget.CompoundButton;

import norravio.android.common.ItemKey;

class GroupMemberCheckListener implements CompoundButton.OnCheckedChangeListener {
    final GroupMemberAdapter adapter;

    GroupMemberCheckListener(GroupMemberAdapter groupMemberAdapter) {
        adapter = groupMemberAdapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The button's tag holds the row position in adapter.items, and that row's payload is the
        // ItemKey.
        int intValue = ((Integer) compoundButton.getTag()).intValue();
        ItemKey itemKey = (ItemKey) ((TaskMessage) adapter.items.get(intValue)).payload;
        // Comparing against the stored flag skips callbacks where the flag already matches the
        // button, so the selection update and the listener fire only on an actual change.
        boolean unchanged = ((TaskMessage) adapter.items.get(intValue)).done == compoundButton.isChecked();
        if (!unchanged) {
            ((TaskMessage) adapter.items.get(intValue)).done = compoundButton.isChecked();
            adapter.fragment.updateGroupSelection(compoundButton.isChecked(), itemKey);
        }
        if (adapter.fragment.listener != null && !unchanged) {
            adapter.fragment.listener.onFailureWithFlag(intValue, compoundButton.isChecked(), itemKey);
        }
    }
}
