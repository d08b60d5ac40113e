/*
 * Builds the tree row for one team member. It uses the group row layout, labels the row with the
 * user's email, hides the arrow icon and gives the checkbox a UserCheckListener for this holder,
 * node and user. toggleSelectionMode syncs the checkbox with the node's selection flag, using the
 * checkbox stored by createNodeView.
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

class UserNodeHolder extends TreeNode.BaseNodeViewHolder<TeamGroups.User> {

    final SpecifiedUsersFragment fragment;

    private CheckBox checkBox;

    UserNodeHolder(SpecifiedUsersFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public View createNodeView(TreeNode node, TeamGroups.User value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.list_item_share_with_specified_group, null, false);
        final TextView textView = view.findViewById(R.id.id_treenode_label);
        final ImageView iconView = view.findViewById(R.id.id_treenode_icon);

        textView.setText(value.getEmail());
        // INVISIBLE, unlike GONE, keeps the icon's space, so email labels line up with the group
        // labels.
        iconView.setVisibility(View.INVISIBLE);

        checkBox = view.findViewById(R.id.id_treenode_check);
        checkBox.setOnCheckedChangeListener(new UserCheckListener(this, node, value));

        return view;
    }

    @Override
    public void toggleSelectionMode(boolean editModeEnabled) {
        // mNode comes from the base holder. The checkbox was assigned in createNodeView, which
        // must have run first.
        checkBox.setChecked(mNode.isSelected());
    }
}
