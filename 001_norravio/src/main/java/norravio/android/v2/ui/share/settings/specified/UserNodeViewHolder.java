/*
 * Builds the row for a user node from the same layout as group rows, labelled with the user's
 * email. The expander icon is made invisible and its checkbox reports changes through a listener
 * bound to this holder, the node and the user. toggleSelectionMode re-syncs the checkbox from the
 * node's selected flag.
 */
package norravio.android.v2.ui.share.settings.specified;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.unnamed.b.atv.model.TreeNode;

import norravio.android.R;
import norravio.android.v2.data.TeamGroups;

class UserNodeViewHolder extends TreeNode.BaseNodeViewHolder<TeamGroups.User> {
    /**
     * Assigned only in createNodeView, so toggleSelectionMode depends on that call having happened
     * first.
     */
    private CheckBox                    checkBox;
    final SpecifiedUsersFragment owner;

    UserNodeViewHolder(SpecifiedUsersFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public View createNodeView(TreeNode node, TeamGroups.User value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        View nodeView = inflater.inflate(R.layout.list_item_share_with_specified_group, null, false);

        final TextView label = (TextView) nodeView.findViewById(R.id.id_treenode_label);
        label.setText(value.getEmail());
        final ImageView expanderIcon = (ImageView) nodeView.findViewById(R.id.id_treenode_icon);
        // INVISIBLE, unlike GONE, keeps the icon's space in the row layout.
        expanderIcon.setVisibility(View.INVISIBLE);

        checkBox = (CheckBox) nodeView.findViewById(R.id.id_treenode_check);
        checkBox.setOnCheckedChangeListener(new UserCheckChangeListener(this, node, value));

        return nodeView;
    }

    @Override
    public void toggleSelectionMode(boolean editModeEnabled) {
        checkBox.setChecked(mNode.isSelected());
    }
}
