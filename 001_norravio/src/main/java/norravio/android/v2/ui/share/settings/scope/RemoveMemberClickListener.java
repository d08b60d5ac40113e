/*
 * Handles the close icon on a group or email row. It finds the row's current position among the
 * adapter's visible nodes and asks the adapter to remove it there, which also tells the presenter
 * to drop the matching entry.
 */
package norravio.android.v2.ui.share.settings.scope;

import android.view.View;

class RemoveMemberClickListener implements View.OnClickListener {

    final ShareScopeTreeAdapter   adapter;
    final norravio.android.widget.tree.TreeNode2   node;

    RemoveMemberClickListener(ShareScopeTreeAdapter adapter, norravio.android.widget.tree.TreeNode2  node) {
        this.adapter = adapter;
        this.node = node;
    }

    @Override
    public void onClick(View v) {
        adapter.removeAt(adapter.visibleNodes.indexOf(node));
    }
}
