/*
 * Turns each favorite lifecycle callback into a Message posted to the favorite service's handler,
 * where the message's what code names the event and its obj carries the favorite. The codes are
 * 745 for started, 839 for cancelled, 308 for paused, 109 for finished, 506 for error and 150 for
 * completed. Finished, error and completed first pass the value FavoriteService.access$6700
 * returns for the favorite's path to Preconditions2.checkNotNull, and only then post their
 * message. Each callback also logs the favorite's display name.
 */
package norravio.android.service;

import android.os.Message;

import norravio.android.common.Preconditions2;
import norravio.android.dao.FavoriteObject;
import norravio.android.delegate.FavoriteCacheManager;
import norravio.android.utils.LogUtils;
import norravio.android.v2.data.remote.api.PathInternal;
import norravio.android.wxapi.StringDecoder;

class FavoriteActionListener implements FavoriteListener {
    FavoriteActionListener(FavoriteService favoriteService) {
        this.favoriteService = favoriteService;
    }

    @Override // norravio.android.service.FavoriteListener
    public void onStarted(FavoriteObject favoriteObject) {
        LogUtils.logNoop(FavoriteService.TAG, PathInternal.decode("") + favoriteObject.getPath().getDisplayName());
        // Code 745 is also posted by FavoriteSyncTask before it runs a job, so the handler can see
        // a start from either source.
        dispatchMessage(745, favoriteObject);
    }

    @Override // norravio.android.service.FavoriteListener
    public void onCancelled(FavoriteObject favoriteObject) {
        LogUtils.logNoop(FavoriteService.TAG, StringDecoder.decode("") + favoriteObject.getPath().getDisplayName());
        dispatchMessage(839, favoriteObject);
    }

    @Override // norravio.android.service.FavoriteListener
    public void onPaused(FavoriteObject favoriteObject) {
        LogUtils.logNoop(FavoriteService.TAG, StringDecoder.decode("") + favoriteObject.getPath().getDisplayName());
        dispatchMessage(308, favoriteObject);
    }

    @Override // norravio.android.service.FavoriteListener
    public void onFinished(FavoriteObject favoriteObject) {
        LogUtils.logNoop(FavoriteService.TAG, PathInternal.decode("") + favoriteObject.getPath().getDisplayName());
        // The check comes before the dispatch, so the handler gets code 109 only after the
        // service's value for this path has passed checkNotNull.
        Preconditions2.checkNotNull(FavoriteService.access$6700(this.favoriteService, favoriteObject.getPath()));
        dispatchMessage(109, favoriteObject);
    }

    @Override // norravio.android.service.FavoriteListener
    public void onError(FavoriteObject favoriteObject, Exception exc) {
        LogUtils.logNoop(FavoriteService.TAG, PathInternal.decode("") + favoriteObject.getPath().getDisplayName() + StringDecoder.decode("") + LogUtils.stackTraceToString(exc));
        Preconditions2.checkNotNull(FavoriteService.access$6700(this.favoriteService, favoriteObject.getPath()));
        dispatchMessage(506, favoriteObject);
    }

    @Override // norravio.android.service.FavoriteListener
    public void onCompleted(FavoriteObject favoriteObject, boolean z) {
        LogUtils.logNoop(FavoriteService.TAG, PathInternal.decode("") + favoriteObject.getPath().getDisplayName());
        Preconditions2.checkNotNull(FavoriteService.access$6700(this.favoriteService, favoriteObject.getPath()));
        // When z is true, the cached file or directory is deleted before the completion message is
        // posted, so the handler sees code 150 only after the deletion has run.
        if (z) {
            LogUtils.logNoop(FavoriteService.TAG, StringDecoder.decode("") + favoriteObject.getPath().getDisplayName());
            FavoriteCacheManager.deleteFileInTransaction(favoriteObject.getPath(), favoriteObject.isDir());
        }
        // Unlike dispatchMessage, this path takes the message from the handler itself, but it
        // sends to the same handler with its own code, 150.
        Message messageObtainMessage = this.favoriteService.handler.obtainMessage();
        messageObtainMessage.what = 150;
        messageObtainMessage.obj = favoriteObject;
        this.favoriteService.handler.sendMessage(messageObtainMessage);
    }

    /**
     * Shared by the simple callbacks: it takes a pooled Message, sets the event code and the
     * favorite, and queues it on the service handler, so handling happens on that handler's thread
     * and not on the caller's.
     */
    private void dispatchMessage(int i, FavoriteObject favoriteObject) {
        Message messageObtain = Message.obtain();
        messageObtain.what = i;
        messageObtain.obj = favoriteObject;
        this.favoriteService.handler.sendMessage(messageObtain);
    }

    final FavoriteService favoriteService;
}
