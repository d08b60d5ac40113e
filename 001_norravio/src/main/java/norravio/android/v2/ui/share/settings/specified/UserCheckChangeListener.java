/*
 * Relays a user checkbox toggle. It sets the TreeNode's selected flag to match the checkbox, then
 * reports the user's email to the holder's owner listener as selected or deselected. The listener
 * receives the email string rather than the user object.
 */
package norravio.android.v2.ui.share.settings.specified;

import android.widget.CompoundButton;

import com.unnamed.b.atv.model.TreeNode;

import norravio.android.v2.data.TeamGroups;

class UserCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
  final UserNodeViewHolder holder;
  final TreeNode           node;
  final TeamGroups.User    user;

  UserCheckChangeListener(UserNodeViewHolder holder,
                          TreeNode node,
                          TeamGroups.User user) {
    this.holder = holder;
    this.node = node;
    this.user = user;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    // The node is updated before the listener call, so the tree's selection is already current
    // when the listener reacts.
    node.setSelected(isChecked);
    if (isChecked) {
      holder.owner.listener.onUserSelected(user.getEmail());
    } else {
      holder.owner.listener.onUserDeselected(user.getEmail());
    }
  }
}
