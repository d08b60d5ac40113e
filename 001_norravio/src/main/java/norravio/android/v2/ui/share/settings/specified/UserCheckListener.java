package norravio.android.v2.ui.share.settings.specified;

import android.widget.CompoundButton;

import com.unnamed.b.atv.model.TreeNode;

import norravio.android.v2.data.TeamGroups;

class UserCheckListener implements CompoundButton.OnCheckedChangeListener {
    final UserNodeViewHolder parent;
    final TreeNode                   node;
    final TeamGroups.User   user;

    UserCheckListener(UserNodeViewHolder parent, TreeNode node, TeamGroups.User user) {
        this.parent = parent;
        this.node = node;
        this.user = user;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        node.setSelected(isChecked);
        if (isChecked) {
            parent.owner.selectionCallback.select(user.getEmail());
        } else {
            parent.owner.selectionCallback.deselect(user.getEmail());
        }
    }
}
