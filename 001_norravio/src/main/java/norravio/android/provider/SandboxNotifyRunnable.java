/*
 * Fetches the objects under one path from the server into the provider's pending directory field,
 * pauses briefly, then notifies observers of the URI so they query again.
 */
package norravio.android.provider;

import android.net.Uri;

import norravio.android.common.NorravioPath;
import norravio.android.delegate.DataManager;

class SandboxNotifyRunnable implements Runnable {
    final NorravioCloudProvider provider;
    final NorravioPath path;
    final Uri uri;

    SandboxNotifyRunnable(NorravioCloudProvider norravioCloudProvider,
                          NorravioPath norravioPath,
                          Uri uri) {
        this.provider = norravioCloudProvider;
        this.path = norravioPath;
        this.uri = uri;
    }

    @Override
    public void run() {
        // Each run overwrites the previous pending listing, whatever path that listing belonged
        // to.
        this.provider.pendingDirectory = DataManager.listNsObjectsFromServer(this.path, true);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }
        this.provider.getContext().getContentResolver().notifyChange(this.uri, null);
    }
}
