/*
 * Mirrors a group checkbox's state onto its tree node, then reports the group as selected or
 * deselected to the fragment's listener, which it reaches through the holder.
 */
package norravio.android.v2.ui.share.settings.specified;

import android.widget.CompoundButton;

import com.unnamed.b.atv.model.TreeNode;

import norravio.android.v2.data.TeamGroups;

class GroupCheckListener implements CompoundButton.OnCheckedChangeListener {
    final GroupNodeHolder holder;
    final TreeNode                    node;
    final TeamGroups.Group      group;

    GroupCheckListener(GroupNodeHolder holder, TreeNode node, TeamGroups.Group group) {
        this.holder = holder;
        this.node = node;
        this.group = group;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Updating the node keeps its selected flag in step with the checkbox, and
        // toggleSelectionMode later reads that flag back.
        node.setSelected(isChecked);
        if (isChecked) {
            holder.fragment.listener.onGroupSelected(group);
        } else {
            holder.fragment.listener.onGroupDeselected(group);
        }
    }
}
