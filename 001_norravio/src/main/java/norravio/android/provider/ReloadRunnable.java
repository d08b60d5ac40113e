/*
 * Runs a search with the given path as keyword, stores both the result and the keyword on the
 * provider, then notifies observers of the URI.
 */
package norravio.android.provider;

import android.net.Uri;

import norravio.android.delegate.DataManager;

class ReloadRunnable implements Runnable {
    final NorravioCloudProvider provider;
    final String path;
    final Uri uri;

    ReloadRunnable(NorravioCloudProvider norravioCloudProvider, String str, Uri uri) {
        this.provider = norravioCloudProvider;
        this.path = str;
        this.uri = uri;
    }

    @Override
    public void run() {
        this.provider.searchResult = DataManager.startSearch(this.path, null);
        this.provider.searchKeyword = this.path;
        try {
            // The 100 ms pause ignores interrupts, so the notification still goes out afterwards.
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }
        this.provider.getContext().getContentResolver().notifyChange(this.uri, null);
    }
}
