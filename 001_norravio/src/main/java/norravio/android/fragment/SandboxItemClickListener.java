/*
 * List click handler for the sync folder fragment: it looks up the sandbox at the clicked position
 * in the fragment's adapter and passes it to the fragment's selection listener.
 */
package norravio.android.fragment;

import android.view.View;
import android.widget.AdapterView;

import norravio.android.dao.NSSandbox;

class SandboxItemClickListener implements AdapterView.OnItemClickListener {

    SandboxItemClickListener(SyncFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NSSandbox sandbox = fragment.adapter.getItem(position);
        // The selection listener has to be set before any click, because it is called without a
        // null check.
        fragment.selectionListener.onSandboxSelected(sandbox);
    }

    final SyncFolderFragment fragment;
}
