/*
 * Handles clicks on tree nodes by loading a group's children the first time its node is clicked
 * while still empty.
 */
package norravio.android.v2.ui.share.settings.specified;

import com.unnamed.b.atv.model.TreeNode;

import norravio.android.utils.CollectionUtils;
import norravio.android.v2.data.TeamGroups;
import norravio.android.v2.ui.share.ShareConstants;

class GroupClickListener implements TreeNode.TreeNodeClickListener {
    final SpecifiedUsersFragment owner;

    GroupClickListener(SpecifiedUsersFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(TreeNode node, Object value) {
        // Node values that are not TeamGroups.Group are ignored.
        if (value instanceof TeamGroups.Group) {
            final TeamGroups.Group group = (TeamGroups.Group) value;
            // A load starts only when the node has no children yet and its id is not the default
            // id. The node is stored in owner.nodes under its group id before the request is made.
            if (CollectionUtils.isEmpty(node.getChildren()) &&
                !group.getGroupId().equals(ShareConstants.DEFAULT_ID)) {
                owner.nodes.put(group.getGroupId(), node);
                owner.mPresenter.loadTeamGroups(group.getGroupId());
            }
        }
    }
}
