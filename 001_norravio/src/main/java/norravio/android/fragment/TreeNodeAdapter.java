/*
 * Tree list adapter that draws each node as a row with an icon and a title, reusing row views
 * through ItemViewHolder2 tags. It stores the PublishedObjectFragment passed in; the constructor
 * hands the tree view, data and default expand level to TreeAdapter.
 */
package norravio.android.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import norravio.android.R;
import norravio.android.widget.tree.TreeAdapter;
import norravio.android.widget.tree.TreeNode2;

public class TreeNodeAdapter<T> extends TreeAdapter<T> {
    final PublishedObjectFragment fragment;

    public TreeNodeAdapter(PublishedObjectFragment publishedObjectFragment, ListView mTree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
        fragment = publishedObjectFragment;
    }

    @Override
    public View createNodeView(final TreeNode2 node, final int position, View convertView, ViewGroup parent) {

        ItemViewHolder2 h = null;
        // A row is inflated only when there is no view to recycle. Recycled rows carry their
        // holder in the tag, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_tree_item, parent, false);
            h = new ItemViewHolder2(this);

            h.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
            h.label = (TextView) convertView.findViewById(R.id.id_treenode_label);

            convertView.setTag(h);
        } else {
            h = (ItemViewHolder2) convertView.getTag();
        }
        // An icon of -1 means no icon, and INVISIBLE keeps its space so titles stay aligned. The
        // else branch must make the icon visible again because a recycled row may have hidden it.
        if (node.getIcon() == -1)
            h.icon.setVisibility(View.INVISIBLE);
        else {
            h.icon.setVisibility(View.VISIBLE);
            h.icon.setImageResource(node.getIcon());
        }
        h.label.setText(node.getTitle());
        return convertView;
    }
}
