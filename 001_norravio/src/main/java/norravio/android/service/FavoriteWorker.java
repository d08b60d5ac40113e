/*
 * Runs one favorite transfer on the calling thread and brackets it with handler messages. Code 745
 * is posted before execute and code 529 after it returns, and both carry the favorite. For a
 * directory download, the worker first clears matching cache entries and tells the service to drop
 * their tasks.
 */
package norravio.android.service;

import android.os.Message;

import norravio.android.dao.FavoriteDao;
import norravio.android.dao.FavoriteObject;
import norravio.android.delegate.FavoriteCacheManager;

class FavoriteWorker implements Runnable {

    FavoriteWorker(FavoriteService service, FavoriteTransfer favoriteTransfer, FavoriteObject favoriteObject) {
        this.service = service;
        task = favoriteTransfer;
        favorite = favoriteObject;
    }

    @Override
    public void run() {
        // A directory task replaces the favorites stored beneath that directory
        if (task instanceof DirectoryDownloadTask) {
            for (FavoriteObject fav : FavoriteDao.getFavoritesUnderDirectory(((DirectoryDownloadTask) task).getDirectory())) {
                FavoriteCacheManager.removeFavoriteEntry(fav.getPath(), fav.isDir());
                // Passes false for each removed child favorite.
                service.removeTask(fav, false);
            }
        }
        Message msg = service.handler.obtainMessage();
        msg.what = 745;
        msg.obj = favorite;
        service.handler.sendMessage(msg);

        // Blocks until the transfer finishes; if execute throws, code 529 is not posted.
        task.execute();

        Message msgResult = Message.obtain();
        msgResult.what = 529;
        msgResult.obj = favorite;
        service.handler.sendMessage(msgResult);
    }

    /**
     * Forwards the flag straight to the wrapped transfer; the worker keeps no copy of it.
     */
    void setBackground(boolean isBackground) {
        task.setBackground(isBackground);
    }

    final FavoriteService service;
    private FavoriteTransfer task;
    private FavoriteObject favorite;

}
