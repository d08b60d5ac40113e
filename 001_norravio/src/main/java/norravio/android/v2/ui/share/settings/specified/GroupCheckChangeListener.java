/*
 * Relays a group checkbox toggle into both the tree and the screen. It marks the TreeNode as
 * selected or not selected, then tells the holder's owner listener whether the group was selected
 * or deselected. Because the node is updated first, the tree already holds the new state when the
 * listener runs.
 */
package norravio.android.v2.ui.share.settings.specified;

import android.widget.CompoundButton;

import com.unnamed.b.atv.model.TreeNode;

import norravio.android.v2.data.TeamGroups;

class GroupCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
  final GroupNodeViewHolder holder;
  final TreeNode node;
  final TeamGroups.Group      group;

  GroupCheckChangeListener(GroupNodeViewHolder holder, TreeNode node, TeamGroups.Group group) {
    this.holder = holder;
    this.node = node;
    this.group = group;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    node.setSelected(isChecked);
    if (isChecked) {
      holder.owner.listener.onGroupSelected(group);
    } else {
      holder.owner.listener.onGroupDeselected(group);
    }
  }
}
