/*
 * Base adapter that shows a tree as an indented ListView. The constructor flattens user beans into
 * TreeNode2 objects in depth-first order and derives the visible subset from them. Taps arrive
 * through ItemClickListener, which calls toggleNode; that method rebuilds the visible list and
 * refreshes the view. Subclasses only supply each row's view through createNodeView; getView then
 * applies indentation.
 */
package norravio.android.widget.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

public abstract class TreeAdapter<T> extends BaseAdapter {
    protected Context context;
    /**
     * Every node in depth-first order, hidden ones included; visibleNodes is always recomputed
     * from this list.
     */
    protected List<TreeNode2> nodes;
    public List<TreeNode2> visibleNodes;
    protected LayoutInflater inflater;
    OnNodeClickListener listener;

    /**
     * Reflection errors from reading the annotated fields propagate out of this constructor. It
     * only registers the click listener; attaching the adapter to the list view is left to the
     * caller.
     */
    public TreeAdapter(ListView listView, Context context, List<T> nodes, int depth) throws IllegalArgumentException, IllegalAccessException {
        this.context = context;
        this.nodes = TreeBuilder.flattenTree(nodes, depth);
        visibleNodes = TreeBuilder.getVisibleNodes(this.nodes);
        inflater = LayoutInflater.from(context);
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    public void setListener(OnNodeClickListener listener) {
        this.listener = listener;
    }

    public void toggleNode(int position) {
        TreeNode2 node = visibleNodes.get(position);
        // Leaf rows are ignored. Collapsing also collapses every descendant through
        // TreeNode2.setExpanded.
        if (node != null && !node.isLeaf()) {
            node.setExpanded(!node.isExpanded());
            visibleNodes = TreeBuilder.getVisibleNodes(nodes);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so a node's id changes whenever rows above it are expanded
        // or collapsed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TreeNode2 node = visibleNodes.get(position);
        View itemView = createNodeView(node, position, convertView, parent);
        // The left padding grows 30 pixels per level: a root gets 0, and a grandchild of a root
        // gets 60.
        itemView.setPadding(node.getDepth() * 30, 3, 3, 3);
        return itemView;
    }

    public abstract View createNodeView(TreeNode2 node, int position, View convertView, ViewGroup parent);
}
