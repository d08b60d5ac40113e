/*
 * Click handler for a tree row's close icon: it finds the node's current index among the adapter's
 * visible nodes and asks the adapter to remove that row.
 */
package norravio.android.v2.ui.share.settings.scope;

import android.view.View;

import norravio.android.widget.tree.common.Node;

class RemoveNodeListener implements View.OnClickListener {
    final ShareTreeAdapter adapter;
    final Node node;

    RemoveNodeListener(ShareTreeAdapter adapter, Node node) {
        this.adapter = adapter;
        this.node = node;
    }

    @Override
    public void onClick(View v) {
        adapter.removeNode(adapter.visibleNodes.indexOf(node));
    }
}
