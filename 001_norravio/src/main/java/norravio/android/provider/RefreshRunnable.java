/*
 * Reloads the sandbox list from the server into the provider, then tells observers of the URI to
 * query again.
 */
package norravio.android.provider;

import android.net.Uri;

import norravio.android.delegate.DataManager;

class RefreshRunnable implements Runnable {
    final NorravioCloudProvider provider;
    final Uri uri;

    RefreshRunnable(NorravioCloudProvider norravioCloudProvider, Uri uri) {
        this.provider = norravioCloudProvider;
        this.uri = uri;
    }

    @Override
    public void run() {
        this.provider.sandboxResult = DataManager.listSandboxesFromServer();
        try {
            // An interrupt is swallowed here, so the change notification is still sent.
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }
        this.provider.getContext().getContentResolver().notifyChange(this.uri, null);
    }

}
