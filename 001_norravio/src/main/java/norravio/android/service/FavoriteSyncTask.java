/*
 * Runs one favorite job and brackets it with start and end messages to the service handler.
 */
package norravio.android.service;

import android.os.Message;

import norravio.android.dao.FavoriteDao;
import norravio.android.dao.FavoriteObject;
import norravio.android.delegate.FavoriteCacheManager;

class FavoriteSyncTask implements Runnable {
    FavoriteSyncTask(FavoriteService favoriteService, FavoriteJob favoriteJob, FavoriteObject favoriteObject) {
        this.favoriteService = favoriteService;
        this.callback = favoriteJob;
        this.favorite = favoriteObject;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Only a TargetRect job first clears state for each favorite in its sandbox, removing its
        // cache entry and calling FavoriteService.access$7000 with false, before anything is
        // posted.
        if (this.callback instanceof TargetRect) {
            for (FavoriteObject favoriteObject : FavoriteDao.getFavoritesBySandbox(((TargetRect) this.callback).getSandbox())) {
                FavoriteCacheManager.removeFavoriteObject(favoriteObject.getPath(), favoriteObject.isDir());
                FavoriteService.access$7000(this.favoriteService, favoriteObject, false);
            }
        }
        // Code 745 is queued before execute runs, and 529 is queued after execute returns, so the
        // handler receives them in that order.
        Message messageObtainMessage = this.favoriteService.handler.obtainMessage();
        messageObtainMessage.what = 745;
        messageObtainMessage.obj = this.favorite;
        this.favoriteService.handler.sendMessage(messageObtainMessage);
        // execute runs synchronously on this task's thread, so the end message waits until the job
        // returns.
        this.callback.execute();
        Message messageObtain = Message.obtain();
        messageObtain.what = 529;
        messageObtain.obj = this.favorite;
        this.favoriteService.handler.sendMessage(messageObtain);
    }

    /**
     * Forwards cancellation to the job.
     */
    void cancelTask(boolean z) {
        this.callback.cancel(z);
    }

    final FavoriteService favoriteService;
    private FavoriteJob callback;
    private FavoriteObject favorite;
}
