/*
 * Runnable that deletes the locally cached files of one favorite, passing its path and directory
 * flag to CacheFavorites in one transaction when run.
 */
package norravio.android.service;

import norravio.android.common.Preconditions2;
import norravio.android.dao.FavoriteObject;
import norravio.android.delegate.CacheFavorites;

class FavoriteCacheTask implements Runnable {
    final FavoriteService service;
    FavoriteObject favoriteObject;

    FavoriteCacheTask(FavoriteService service, FavoriteObject favoriteObject) {
        this.service = service;
        // A null favorite is rejected here, so run can use it without a check.
        Preconditions2.checkNotNull(favoriteObject);
        this.favoriteObject = favoriteObject;
    }

    @Override
    public void run() {
        CacheFavorites.deleteLocalFilesInTransaction(favoriteObject.getPath(),
                                                     favoriteObject.isDir());
    }
}
