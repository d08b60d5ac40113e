/*
 * Callback fired after a tapped node is toggled, given that node and its visible row index.
 */
package norravio.android.widget.tree;

public interface OnNodeClickListener {
    void onNodeClick(TreeNode2 node, int position);
}
