/*
 * When its action fires, queues a lookup on the sync folder list and shows the save guide anchored
 * to the list's second child.
 */
package norravio.android.fragment;

import android.view.View;

class ScrollDelayHandler extends NoOpAction {
    final SyncFolderFragment host;

    ScrollDelayHandler(SyncFolderFragment syncFolderFragment) {
        this.host = syncFolderFragment;
    }

    public void onAction() {
        // post runs the lookup later on the UI thread, giving the list a chance to lay out rows
        // first. getChildAt(1) is null with fewer than two rows, and then nothing is shown.
        this.host.syncFolderList.post(() -> {
            View child = host.syncFolderList.getChildAt(1);
            if (child != null) {
                host.showSaveGuide(child);
            }
        });
    }
}
