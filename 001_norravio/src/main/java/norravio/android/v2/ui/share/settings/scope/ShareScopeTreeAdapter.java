/*
 * List adapter that draws the share scope tree and turns row icons into actions. The root row
 * shows an expand arrow, the header rows show an add icon wired to AddMemberClickListener, and the
 * member rows show a close icon wired to RemoveMemberClickListener. A removal updates both of the
 * adapter's node lists and then the presenter.
 */
package norravio.android.v2.ui.share.settings.scope;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import norravio.android.R;
import norravio.android.widget.tree.TreeAdapter;

class ShareScopeTreeAdapter extends TreeAdapter<TreeNode2> {

    /**
     * The click listeners use this to reach the fragment's dialogs and presenter.
     */
    ShareScopeFragment fragment;

    ShareScopeTreeAdapter(ListView listView,
                          Context context,
                          List<TreeNode2> datas,
                          int defaultExpandLevel,
                          ShareScopeFragment fragment)
      throws IllegalArgumentException, IllegalAccessException {
        super(listView, context, datas, defaultExpandLevel);
        this.fragment = fragment;
    }

    @Override
    public View createNodeView(norravio.android.widget.tree.TreeNode2 node, int position, View convertView, ViewGroup parent) {
        TreeViewHolder holder;
        // Recycled rows reuse the holder stored in the view's tag, so every bind must reset the
        // icon's listener, as each branch below does.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_tree_item, parent, false);
            holder = new TreeViewHolder(this);
            holder.view = convertView;
            holder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
            holder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
            convertView.setTag(holder);
        }
        else {
            holder = (TreeViewHolder) convertView.getTag();
        }

        // Id 1 is the root from getTreeNodes; its icon is made unclickable, and the arrow only
        // reflects whether the node is expanded.
        if (node.getId() == 1) {
            holder.icon.setOnClickListener(null);
            holder.icon.setClickable(false);
            if (node.isExpanded()) {
                holder.icon.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            }
            else {
                holder.icon.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp);
            }
        }
        else if (node.getParentId() == 1) {
            holder.icon.setImageResource(R.drawable.ic_add_circle_outline_black_24dp);
            holder.icon.setOnClickListener(new AddMemberClickListener(this, node));
        }
        else {
            holder.icon.setImageResource(R.drawable.ic_close_grey_500_24dp);
            holder.icon.setOnClickListener(new RemoveMemberClickListener(this, node));
        }
        holder.label.setText(node.getTitle());

        return convertView;
    }

    final void removeAt(int index) {
        // Skips indexes at or past the end of the visible list.
        if (visibleNodes.size() > index) {
            norravio.android.widget.tree.TreeNode2 nodeToBeRemoved = visibleNodes.get(index);
            norravio.android.widget.tree.TreeNode2 existedNode = findNodeById(
              nodeToBeRemoved.getId());
            // The node is dropped from both the visible list and the full list before the redraw;
            // the presenter then removes the entry with the same id, and that can trigger a
            // refresh that rebuilds the whole tree.
            visibleNodes.remove(nodeToBeRemoved);
            nodes.remove(existedNode);
            notifyDataSetInvalidated();
            fragment.mPresenter.removeItem(nodeToBeRemoved.getId());
        }
    }

    /**
     * Linear scan of the full node list; returns null when no node has the id.
     */
    private norravio.android.widget.tree.TreeNode2 findNodeById(int id) {
        //find node in all nodes by id
        for (int i = 0; i < nodes.size(); i++) {
            norravio.android.widget.tree.TreeNode2 node = nodes.get(i);
            if (node.getId() == id) return node;
        }
        return null;
    }
}
