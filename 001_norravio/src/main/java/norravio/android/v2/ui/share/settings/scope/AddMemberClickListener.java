/*
 * Handles taps on a header row's add icon in the share scope tree. Id 2 is always the team-group
 * header, because getTreeNodes adds it second after the root, so it opens the group picker; any
 * other header opens the email dialog.
 */
package norravio.android.v2.ui.share.settings.scope;

import android.view.View;

class AddMemberClickListener implements View.OnClickListener {

    final ShareScopeTreeAdapter adapter;
    final norravio.android.widget.tree.TreeNode2 node;

    AddMemberClickListener(ShareScopeTreeAdapter adapter, norravio.android.widget.tree.TreeNode2 node) {
        this.adapter = adapter;
        this.node = node;
    }

    @Override
    public void onClick(View v) {
        int id = node.getId();
        if (id == 2) {
            adapter.fragment.openGroupPicker();
        }
        else {
            adapter.fragment.showEmailDialog();
        }
    }
}
