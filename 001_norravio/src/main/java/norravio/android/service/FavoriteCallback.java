/*
 * Listener contract for the lifecycle of a favorite operation: start, completion, error,
 * cancellation, stop and updates, each receiving the favorite concerned.
 */
package norravio.android.service;

import norravio.android.dao.FavoriteObject;

public interface FavoriteCallback {
    public void onStart(FavoriteObject favoriteObject);

    public void onComplete(FavoriteObject favoriteObject);

    public void onError(FavoriteObject favoriteObject, java.lang.Exception e);

    public void onCancel(FavoriteObject favoriteObject);

    public void onUpdate(FavoriteObject favoriteObject, boolean removeCache);

    public void onStop(FavoriteObject favoriteObject);
}
