/*
 * Turns percentage progress from ProgressTask into sync-state updates. Each report sets the
 * downloading index to 1, stores the percentage, sets status 13 and notifies the source's
 * listener.
 */
package norravio.android.service;

class DownloadProgressTask extends ProgressTask {

    DownloadProgressTask(FileTaskSource fileTaskSource, long length) {
        super(fileTaskSource, length);
        this.source = fileTaskSource;
    }

    @Override
    protected void onProgress(int progress) {
        source.syncState.setCurrentDownloadingIndex(1);
        source.syncState.setCurrentDownloadingProgress(progress);
        source.syncState.setSyncStatus(13);
        source.listener.onSyncStateChanged(source.syncState);
    }

    final FileTaskSource source;

}
