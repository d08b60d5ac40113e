/*
 * Loads every saved favorite and reports to the FavoriteService's handler: message 476 when there
 * are none, otherwise 810 with the whole list. It then takes each favorite in turn, either
 * removing it or making sure a task exists and sending message 745 with it.
 */
package norravio.android.service;

import android.os.Message;

import java.util.List;

import norravio.android.common.NorravioPath;
import norravio.android.dao.FavoriteDao;
import norravio.android.dao.FavoriteObject;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;
import norravio.android.utils.CollectionUtils;

class FavoriteLoader
implements Runnable {
    final FavoriteService service;

    FavoriteLoader(FavoriteService service) {
        this.service = service;
    }

    @Override
    public void run() {
        List<FavoriteObject> list = FavoriteDao.getAllFavorites();
        // For an empty list, only 476 is sent and no task work is done.
        if (CollectionUtils.isEmpty(list)) {
            Message message = service.handler.obtainMessage();
            message.what = 476;
            service.handler.sendMessage(message);
            return;
        }
        Message message = service.handler.obtainMessage();
        message.what = 810;
        message.obj = list;
        service.handler.sendMessage(message);
        // A favorite whose object is no longer found locally, or whose path is write-only or
        // preview-only, is removed with the flag true and gets no 745 message. Otherwise a task is
        // added only if none exists for the path, so running the loader again adds no second task.
        for (FavoriteObject favorite : list) {
            NorravioPath norravioPath = favorite.getPath();
            NorravioObject norravioObject = ObjectDao.findByPath(norravioPath);
            if (norravioObject == null) {
                service.removeTask(favorite, true);
                continue;
            }
            if (norravioPath.getPermission().isWriteOnlyOrPreviewOnly()) {
                service.removeTask(favorite, true);
                continue;
            }
            if (service.getTask(norravioPath) == null) {
                service.addTask(norravioObject, favorite);
            }
            Message favoriteMessage = service.handler.obtainMessage();
            favoriteMessage.what = 745;
            favoriteMessage.obj = favorite;
            service.handler.sendMessage(favoriteMessage);
        }
    }
}
