/*
 * Builds and updates the tree row for one team group. createNodeView inflates the row, labels it
 * with the group name and gives its checkbox a GroupCheckListener for this holder, node and group.
 * The tree later calls toggle on expand or collapse and toggleSelectionMode when selection mode
 * changes; both rely on the icon and checkbox that createNodeView stored.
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

class GroupNodeHolder extends TreeNode.BaseNodeViewHolder<TeamGroups.Group> {

    final SpecifiedUsersFragment fragment;

    /**
     * Both views are assigned only in createNodeView, so toggle and toggleSelectionMode need that
     * call to have run first.
     */
    private ImageView icon;
    private CheckBox checkBox;

    GroupNodeHolder(SpecifiedUsersFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public View createNodeView(TreeNode node, TeamGroups.Group value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // The row is inflated without a parent because the tree view attaches it.
        final View view = inflater.inflate(R.layout.list_item_share_with_specified_group, null, false);

        TextView textView = view.findViewById(R.id.id_treenode_label);
        icon = view.findViewById(R.id.id_treenode_icon);

        textView.setText(value.getName());

        checkBox = view.findViewById(R.id.id_treenode_check);
        checkBox.setOnCheckedChangeListener(new GroupCheckListener(this, node, value));

        return view;
    }

    @Override
    public void toggle(boolean active) {
        // true means the node is expanded and gets the up arrow; false means it is collapsed and
        // gets the down arrow.
        if (active) {
            icon.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
        } else {
            icon.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
        }
    }

    @Override
    public void toggleSelectionMode(boolean editModeEnabled) {
        // Makes the checkbox match the node's own selection flag.
        checkBox.setChecked(mNode.isSelected());
    }
}
