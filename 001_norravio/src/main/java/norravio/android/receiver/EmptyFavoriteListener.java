/*
 * A FavoriteCallback whose every method ignores its argument and does nothing. It can stand in
 * where a callback is required, or be subclassed to override only the events needed.
 */
package norravio.android.receiver;

import java.util.List;

import norravio.android.dao.FavoriteObject;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioObject;

public class EmptyFavoriteListener implements FavoriteCallback {
    @Override
    public void onFavoriteDeleted(FavoriteObject object) {

    }

    @Override
    public void onCountChanged(int count) {

    }

    @Override
    public void onFavoritesLoaded(List<FavoriteObject> fs) {

    }

    @Override
    public void onFavoriteAdded(FavoriteObject item) {

    }

    @Override
    public void onSandboxChanged(NSSandbox sandbox) {

    }

    @Override
    public void onObjectChanged(NorravioObject object) {

    }
}
