/*
 * Adapts a tree of share-scope nodes to a ListView and removes rows on request. Each row's icon
 * depends on node id and level, and its listeners call back into this adapter, which reaches the
 * owning fragment and its presenter.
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
import norravio.android.widget.tree.common.Node;
import norravio.android.widget.tree.common.TreeListViewAdapter;

class ShareTreeAdapter extends TreeListViewAdapter<TreeNode2> {
    /**
     * Owning screen: listeners use it to open dialogs, and removeNode casts its mPresenter to
     * ShareScopePresenter.
     */
    ShareScopeFragment fragment;

    ShareTreeAdapter(
            ListView lv,
            Context ctx,
            List<TreeNode2> datas,
            int defaultExpandLevel,
            ShareScopeFragment fragment) throws IllegalArgumentException, IllegalAccessException {
        super(lv, ctx, datas, defaultExpandLevel);
        this.fragment = fragment;
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        View view;
        final TreeViewHolder vh;
        // A holder is inflated and cached only for a fresh row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.list_tree_item, parent, false);

            vh = new TreeViewHolder(this);
            vh.rootView = view;
            vh.icon = (ImageView) view.findViewById(R.id.id_treenode_icon);
            vh.label = (TextView) view.findViewById(R.id.id_treenode_label);

            view.setTag(vh);
        } else {
            view = convertView;
            vh = (TreeViewHolder) view.getTag();
        }

        if (node.getId() == 1) {
            if (node.isExpand()) {
                vh.icon.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            } else {
                vh.icon.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp);
            }
        } else {
            // Level-1 nodes other than id 1 show an add icon; deeper nodes show a close icon that
            // removes their row. A new listener is set on each bind because a recycled view may
            // have shown another node.
            if (node.getLevel() == 1) {
                vh.icon.setImageResource(R.drawable.ic_add_circle_outline_black_24dp);
                vh.icon.setOnClickListener(new AddNodeListener(this, node));
            } else {
                vh.icon.setImageResource(R.drawable.ic_close_grey_500_24dp);
                vh.icon.setOnClickListener(new RemoveNodeListener(this, node));
            }
        }
        vh.label.setText(node.getName());

        return view;
    }

    /**
     * Does nothing when position is at or past the end of the visible list, e.g. position 3 with 3
     * visible nodes is skipped.
     */
    final void removeNode(int position) {
        if (visibleNodes.size() > position) {
            Node node = visibleNodes.get(position);
            Node nodeInAllNodes = findNodeById(node.getId());

            visibleNodes.remove(node);
            allNodes.remove(nodeInAllNodes);

            notifyDataSetInvalidated();

            ((ShareScopePresenter) fragment.mPresenter).removeItem(node.getId());
        }
    }

    /**
     * Linear scan returning the first node with the given id, or null when none matches.
     */
    private Node findNodeById(int nodeId) {
        for (int i = 0; i < allNodes.size(); i++) {
            Node node = allNodes.get(i);
            if (node.getId() == nodeId) {
                return node;
            }
        }
        return null;
    }

}
