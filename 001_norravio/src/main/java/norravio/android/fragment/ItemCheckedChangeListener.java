/*
 * Keeps the adapter's per-item checked flags in step with a compound button and reports real
 * toggles to the adapter's host and its listener.
 */
package norravio.android.fragment;

import android.widget.CompoundButton;

import norravio.android.common.SelectableItem;

class ItemCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final GroupMemberAdapter owner;

    ItemCheckedChangeListener(GroupMemberAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        // The button's tag must hold the Integer item position; anything else fails the cast.
        int groupPos = (int) v.getTag();
        SelectableItem item = (SelectableItem) owner.items
                .get(groupPos).data;
        boolean changed = owner.items
                .get(groupPos).checked == v.isChecked();
        // Runs only when the stored flag differs from the button, so repeated events for the same
        // state notify nobody.
        if (!changed) {
            owner.items.get(groupPos).checked = v.isChecked();
            owner.host.onItemChecked(v.isChecked(), item);
        }
        if (owner.host.listener != null && !changed) {
            owner.host.listener.onErrorWithFlag(groupPos, v.isChecked(), item);
        }
    }
}
