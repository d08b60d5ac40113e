/*
 * Mirrors a user checkbox onto its tree node, then reports the user's email to the fragment's
 * listener as selected or deselected, reaching it through the parent holder.
 */
package norravio.android.v2.ui.share.settings.specified;

import android.widget.CompoundButton;

import com.unnamed.b.atv.model.TreeNode;

import norravio.android.v2.data.TeamGroups;

class UserCheckListener implements CompoundButton.OnCheckedChangeListener {
    final UserNodeHolder parent;
    final TreeNode                   node;
    final TeamGroups.User   user;

    UserCheckListener(UserNodeHolder parent, TreeNode node, TeamGroups.User user) {
        this.parent = parent;
        this.node = node;
        this.user = user;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeping the node's flag in step lets toggleSelectionMode restore the checkbox from the
        // node.
        node.setSelected(isChecked);
        if (isChecked) {
            parent.fragment.listener.onUserSelected(user.getEmail());
        } else {
            parent.fragment.listener.onUserDeselected(user.getEmail());
        }
    }
}
