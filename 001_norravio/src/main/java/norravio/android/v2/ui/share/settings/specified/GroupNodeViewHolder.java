/*
 * Builds and updates the row view for a group node in the tree: a label with the group name, an
 * expander icon and a checkbox. The checkbox forwards changes through a listener bound to this
 * holder, the node and the group. The tree then calls toggle and toggleSelectionMode to refresh
 * the icon and the check state.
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

class GroupNodeViewHolder extends TreeNode.BaseNodeViewHolder<TeamGroups.Group> {

    /**
     * expanderIcon and checkBox are assigned only in createNodeView, so toggle and
     * toggleSelectionMode depend on it having run first.
     */
    private ImageView   expanderIcon;
    private CheckBox    checkBox;
    final SpecifiedUsersFragment owner;

    GroupNodeViewHolder(SpecifiedUsersFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public View createNodeView(TreeNode node, TeamGroups.Group value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // The view is inflated without a parent, so it is not attached here.
        View nodeView = inflater.inflate(R.layout.list_item_share_with_specified_group, null, false);

        final TextView label = (TextView) nodeView.findViewById(R.id.id_treenode_label);
        expanderIcon = (ImageView) nodeView.findViewById(R.id.id_treenode_icon);
        label.setText(value.getName());

        checkBox = (CheckBox) nodeView.findViewById(R.id.id_treenode_check);
        checkBox.setOnCheckedChangeListener(new GroupCheckChangeListener(this, node, value));

        return nodeView;
    }

    @Override
    public void toggle(boolean active) {
        // An active node gets the close drawable; otherwise it gets the open one.
        expanderIcon.setImageResource(active ? R.drawable.expander_close_holo_light
                : R.drawable.expander_open_holo_light);
    }

    @Override
    public void toggleSelectionMode(boolean editModeEnabled) {
        checkBox.setChecked(mNode.isSelected());
    }
}
