/*
 * Events about the favorites list: items loaded, added or deleted, a new count, and a sandbox or
 * object changing. Unlike the receiver callbacks, it has no error or message hooks.
 */
package norravio.android.receiver;

import java.util.List;

import norravio.android.dao.FavoriteObject;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioObject;

public interface FavoriteCallback {
    void onFavoriteDeleted(FavoriteObject fo);

    void onCountChanged(int size);

    void onFavoritesLoaded(List<FavoriteObject> fs);

    void onFavoriteAdded(FavoriteObject item);

    void onSandboxChanged(NSSandbox sandbox);

    void onObjectChanged(NorravioObject object);
}
