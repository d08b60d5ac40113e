/*
 * Check-change handler for group rows in TeamGroupsAdapter. It syncs the row's stored checked
 * flag, updates the fragment's group selection and notifies the fragment's callback, but only when
 * the button state differs from the stored flag.
 */
package norravio.android.fragment;

import android.widget.CompoundButton;

import norravio.android.common.TeamGroups.SubGroup;

class EntryCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TeamGroupsAdapter adapter;

    EntryCheckListener(TeamGroupsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Notify user program about what changes it is.
        int position = (int) buttonView.getTag();
        SubGroup item = (SubGroup) this.adapter.rows.get(position).value;
        // The view's tag holds the row position. If the stored flag already equals the button
        // state, nothing is done, so a setChecked that merely restores the stored value triggers
        // no callbacks. For example, a stored false with the user checking the box stores true and
        // notifies.
        boolean selfTriggered = this.adapter.rows.get(position).checked == buttonView.isChecked();
        if (!selfTriggered) {
            this.adapter.rows.get(position).checked = buttonView.isChecked();
            this.adapter.fragment.updateGroupSelection(buttonView.isChecked(), item);

        }
        // Notify the callback.
        if (this.adapter.fragment.listener != null && !selfTriggered) {
            this.adapter.fragment.listener.onFailureWithFlag(position, buttonView.isChecked(), item);
        }
    }
}
