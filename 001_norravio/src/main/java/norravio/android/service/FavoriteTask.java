/*
 * Runnable that runs one FavoriteWorker on the calling thread and brackets that run with two
 * messages to the service's handler, each carrying the favorite. A directory worker first unmarks
 * every favorite found under its directory.
 */
package norravio.android.service;

import android.os.Message;

import norravio.android.dao.FavoriteDao;
import norravio.android.dao.FavoriteObject;
import norravio.android.delegate.CacheFavorites;

class FavoriteTask implements Runnable {


    final FavoriteService service;
    private FavoriteWorker task;
    private FavoriteObject favoriteObject;

    FavoriteTask(FavoriteService service,
                 FavoriteWorker task,
                 FavoriteObject favoriteObject) {
        this.service = service;
        this.task = task;
        this.favoriteObject = favoriteObject;
    }

    @Override
    public void run() {
        if (task instanceof DirectoryFavoriteWorker) {
            // The loop variable shadows the field; the messages below still carry the field's
            // favorite.
            for (FavoriteObject favoriteObject : FavoriteDao.findFavoritesUnder(((DirectoryFavoriteWorker) task).getDirectory())) {
                CacheFavorites.unmarkFavorite(favoriteObject.getPath(), favoriteObject.isDir());
                FavoriteService.access$4900(service, favoriteObject, false);
            }
        }

        // This message is sent before execute and the next one after it, so the handler receives
        // them in that order.
        Message message = service.handler.obtainMessage();
        message.what = 745;
        message.obj = favoriteObject;
        service.handler.sendMessage(message);

        task.execute();

        message = Message.obtain();
        message.what = 529;
        message.obj = favoriteObject;
        service.handler.sendMessage(message);
    }

    void stop(boolean cache) {
        task.stop(cache);
    }
}
