/*
 * Click handler for a tree row's add icon: a node whose id is 2 asks the fragment to share with
 * the team, and any other node opens the email dialog.
 */
package norravio.android.v2.ui.share.settings.scope;

import android.view.View;

import norravio.android.widget.tree.common.Node;

class AddNodeListener implements View.OnClickListener {
    final ShareTreeAdapter adapter;
    final Node node;

    AddNodeListener(ShareTreeAdapter adapter, Node node) {
        this.adapter = adapter;
        this.node = node;
    }

    @Override
    public void onClick(View v) {
        if (node.getId() == 2) {
            adapter.fragment.onShareWithTeamClicked();
        } else {
            adapter.fragment.showEmailDialog();
        }
    }
}
