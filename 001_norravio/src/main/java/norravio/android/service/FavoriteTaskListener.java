/*
 * Callbacks a favorite transfer uses to report its lifecycle; onProgress receives the favorite
 * after its index, progress and status fields are updated.
 */
package norravio.android.service;

import norravio.android.dao.FavoriteObject;

public interface FavoriteTaskListener {
    void onStarted(FavoriteObject favorite);

    void onPaused(FavoriteObject favorite);

    void onPrepared(FavoriteObject favorite);

    void onProgress(FavoriteObject favorite);

    void onFailed(FavoriteObject favorite, Exception exception);

    void onResult(FavoriteObject favorite, boolean result);
}
