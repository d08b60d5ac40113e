/*
 * Keeps the adapter's checkedMap in step with a checkbox whose tag holds its row index. It
 * notifies the owner's listener with that row's account only when the stored state changed.
 */
package norravio.android.fragment;

import android.widget.CompoundButton;

class AccountCheckListener implements CompoundButton.OnCheckedChangeListener {
  final ContactsAdapter adapter;

  AccountCheckListener(ContactsAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    Integer index = (Integer) buttonView.getTag();
    // update is true when the stored state already equals the box's new state. For example, if the
    // map holds true and the box reports true, the map is rewritten but the listener is skipped.
    boolean update = adapter.checkedMap.get(index) == buttonView.isChecked();
    adapter.checkedMap.put(index, buttonView.isChecked());
    if (adapter.owner.listener != null &&
        !update) {
      String account = adapter.getItem(index).getAccount();
      adapter.owner.listener.onItemChecked(
          index, isChecked, account);
    }
  }
}
