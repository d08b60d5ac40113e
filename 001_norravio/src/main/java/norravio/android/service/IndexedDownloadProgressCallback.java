/*
 * Reports download progress for one indexed item of the owning TargetRect's favorite by writing
 * the index and percent, setting sync status 13, and then notifying the owner's listener through
 * onPaused.
 */
package norravio.android.service;

class IndexedDownloadProgressCallback extends DownloadProgressCallback {
    IndexedDownloadProgressCallback(TargetRect targetRect, long j, int i) {
        super(targetRect, j);
        this.owner = targetRect;
        this.index = i;
    }

    @Override // norravio.android.service.DownloadProgressCallback
    protected void onProgressPercent(int i) {
        this.owner.favorite.setCurrentDownloadingIndex(this.index);
        this.owner.favorite.setCurrentDownloadingProgress(i);
        this.owner.favorite.setSyncStatus(13);
        this.owner.listener.onPaused(this.owner.favorite);
    }

    final TargetRect owner;
    final int index;
}
