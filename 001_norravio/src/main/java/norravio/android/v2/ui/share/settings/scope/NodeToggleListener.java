/*
 * A click handler for one share-scope tree row. A node whose key is 2 opens the fragment's
 * add-user dialog, and every other key hides it.
 */
package norravio.android.v2.ui.share.settings.scope;

import android.view.View;

import norravio.android.widget.tree.Node;

/**
 * 树形数据监听
 */
class NodeToggleListener implements View.OnClickListener {

    final Node node;
    final ShareScopeTreeAdapter adapter;

    NodeToggleListener(ShareScopeTreeAdapter adapter, Node node) {
        this.adapter = adapter;
        this.node = node;
    }

    @Override
    public void onClick(View v) {
        // The fragment is reached through the adapter, so this listener needs no reference of its
        // own to it.
        if (node.getKey() == 2) {
            adapter.fragment.showAddUserDialog();
        } else {
            adapter.fragment.hideAddUserDialog();
        }
    }
}
