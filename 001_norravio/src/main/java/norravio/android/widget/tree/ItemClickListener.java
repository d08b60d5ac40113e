/*
 * Connects list-row taps to a TreeAdapter: each tap expands or collapses the tapped node, then
 * reports it to the adapter's optional OnNodeClickListener.
 */
package norravio.android.widget.tree;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final TreeAdapter adapter;

    ItemClickListener(TreeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggling first is harmless to the lookup below: only the tapped node's descendants,
        // which follow it in the flat list, appear or vanish, so the same node stays at this
        // position.
        adapter.toggleNode(position);
        if (adapter.listener != null) {
            adapter.listener.onNodeClick((TreeNode2) adapter.visibleNodes.get(position), position);
        }
    }
}
