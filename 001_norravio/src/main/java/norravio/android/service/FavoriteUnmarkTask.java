/*
 * Runnable that deletes one favorite from the cache in a transaction, keyed by its path and
 * directory flag. A null favorite is passed to checkNotNull when the task is built.
 */
package norravio.android.service;

import norravio.android.common.Preconditions2;
import norravio.android.dao.FavoriteObject;
import norravio.android.delegate.FavoriteCacheManager;

class FavoriteUnmarkTask implements Runnable {

    FavoriteUnmarkTask(FavoriteService service, FavoriteObject favoriteObject) {
        this.service = service;
        Preconditions2.checkNotNull(favoriteObject);
        this.favorite = favoriteObject;
    }

    @Override
    public void run() {
        FavoriteCacheManager.deleteFavoriteInTransaction(favorite.getPath(), favorite.isDir());
    }

    final FavoriteService service;
    FavoriteObject favorite;

}
