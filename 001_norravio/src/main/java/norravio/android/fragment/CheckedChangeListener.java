/*
 * Keeps the contact adapter's checkedStates map in step with each check box, using the row
 * position held in the box's tag, and notifies the fragment's listener with that row's account
 * only when the stored state actually changed.
 */
package norravio.android.fragment;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ContactAdapter owner;

    CheckedChangeListener(ContactAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        boolean unchanged = true;
        int initPos = ((Integer) checkBox.getTag()).intValue();
        // The old value is read before the put below, so setting a box to the state already stored
        // sends no notification.
        if (owner.checkedStates.get(Integer.valueOf(initPos)).booleanValue() != checkBox.isChecked()) {
            unchanged = false;
        }
        owner.checkedStates.put(initPos, checkBox.isChecked());
        if (owner.fragment.listener != null && !unchanged) {
            String account = owner.getItem(initPos).getAccount();
            owner.fragment.listener.onItemChecked(initPos, isChecked, account);
        }
    }
}
