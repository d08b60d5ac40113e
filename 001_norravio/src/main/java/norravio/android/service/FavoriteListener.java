/*
 * Relays the lifecycle callbacks of a favorite task to the service's handler as messages that
 * carry the FavoriteObject, and logs each event. Failure, result and pause remove the task from
 * the service by path before posting. On failure and result the removed value goes through
 * checkNotNull, and onStarted checks that a task is still registered. Only a successful result
 * also deletes the favorite from the cache in a transaction, after the task is removed.
 */
package norravio.android.service;

import android.os.Message;

import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.RemoteException;
import norravio.android.connection.ObjectListing;
import norravio.android.dao.FavoriteObject;
import norravio.android.delegate.FavoriteCacheManager;
import norravio.android.utils.Logger;

class FavoriteListener implements FavoriteTaskListener {

    FavoriteListener(FavoriteService service) {
        this.service = service;
    }

    @Override
    public void onPrepared(FavoriteObject obj) {
        Logger.verbose(FavoriteService.TAG, RemoteException.decode("") + obj.getPath().getDisplayName());
        sendMessageWhat(839, obj);
    }

    @Override
    public void onStarted(FavoriteObject obj) {
        Logger.verbose(FavoriteService.TAG, ObjectListing.decode("") + obj.getPath().getDisplayName());
        Preconditions2.checkNotNull(service.getTask(obj.getPath()));
        sendMessageWhat(109, obj);
    }

    @Override
    public void onProgress(FavoriteObject obj) {
        Logger.verbose(FavoriteService.TAG, RemoteException.decode("") + obj.getPath().getDisplayName());
        sendMessageWhat(308, obj);
    }

    @Override
    public void onFailed(FavoriteObject obj, Exception e) {
        Logger.verbose(FavoriteService.TAG, ObjectListing.decode("") + obj.getPath().getDisplayName() + RemoteException.decode("") + Logger.getStackTrace(e));
        // The removed task is handed to checkNotNull before the message is built, so that check
        // runs before code 506 is posted.
        Preconditions2.checkNotNull(service.removeTaskByPath(obj.getPath()));
        sendMessageWhat(506, obj);
    }

    @Override
    public void onResult(FavoriteObject obj, boolean success) {
        Logger.verbose(FavoriteService.TAG, RemoteException.decode("") + obj.getPath().getDisplayName());
        Preconditions2.checkNotNull(service.removeTaskByPath(obj.getPath()));
        if (success) {
            Logger.verbose(FavoriteService.TAG, ObjectListing.decode("") + obj.getPath().getDisplayName());
            FavoriteCacheManager.deleteFavoriteInTransaction(obj.getPath(), obj.isDir());
        }
        // Taken from the service's handler rather than Message.obtain(), but it goes to that same
        // handler, with code 150 and the favorite as payload.
        Message msgResult = service.handler.obtainMessage();
        msgResult.what = 150;
        msgResult.obj = obj;
        service.handler.sendMessage(msgResult);
    }

    @Override
    public void onPaused(FavoriteObject obj) {
        Logger.verbose(FavoriteService.TAG, ObjectListing.decode("") + obj.getPath().getDisplayName());
        // Unlike onFailed and onResult, the removal result is not checked here, so a pause posts
        // 745 whether or not a task was registered.
        service.removeTaskByPath(obj.getPath());
        sendMessageWhat(745, obj);
    }

    /**
     * Shared by every callback except onResult: takes a pooled Message, sets the code and payload,
     * and posts it to the service's handler.
     */
    private void sendMessageWhat(int what, FavoriteObject obj) {
        Message msgPrepared = Message.obtain();
        msgPrepared.what = what;
        msgPrepared.obj = obj;
        service.handler.sendMessage(msgPrepared);
    }

    final FavoriteService service;

}
