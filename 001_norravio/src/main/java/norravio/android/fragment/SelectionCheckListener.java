/*
 * Check-change handler for member rows in TeamGroupsAdapter. It syncs the row's stored checked
 * flag, updates the fragment's member selection and notifies the callback, but only when the
 * button state differs from the stored flag.
 */
package norravio.android.fragment;

import android.widget.CompoundButton;

import norravio.android.common.TeamGroups.Member;

class SelectionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TeamGroupsAdapter adapter;

    SelectionCheckListener(TeamGroupsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Notify user program about what changes it is.
        int position = (int) buttonView.getTag();
        Member item = (Member) this.adapter.rows.get(position).value;
        // The view's tag holds the row position. A setChecked that matches the stored flag is
        // ignored; for example, a stored true with the box unchecked by the user stores false and
        // notifies.
        boolean selfTriggered = this.adapter.rows.get(position).checked == buttonView.isChecked();
        if (!selfTriggered) {
            this.adapter.rows.get(position).checked = buttonView.isChecked();
            this.adapter.fragment.updateMemberSelection(buttonView.isChecked(), item);

        }
        // Notify the callback.
        if (this.adapter.fragment.listener != null && !selfTriggered) {
            this.adapter.fragment.listener.onErrorWithFlag(position, buttonView.isChecked(), item);
        }
    }
}
