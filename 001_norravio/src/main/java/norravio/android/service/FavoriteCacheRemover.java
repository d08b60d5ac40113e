/*
 * Deletes the favorite's cached file or directory through
 * FavoriteCacheManager.deleteFileInTransaction when the task is run, and the constructor rejects a
 * null favorite so run never works on null.
 */
package norravio.android.service;

import norravio.android.common.Preconditions2;
import norravio.android.dao.FavoriteObject;
import norravio.android.delegate.FavoriteCacheManager;

class FavoriteCacheRemover implements Runnable {
    FavoriteCacheRemover(FavoriteService favoriteService, FavoriteObject favoriteObject) {
        this.service = favoriteService;
        Preconditions2.checkNotNull(favoriteObject);
        this.favorite = favoriteObject;
    }

    @Override // java.lang.Runnable
    public void run() {
        FavoriteCacheManager.deleteFileInTransaction(this.favorite.getPath(), this.favorite.isDir());
    }

    FavoriteObject favorite;
    final FavoriteService service;
}
