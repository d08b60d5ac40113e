/*
 * Callbacks through which favorite broadcasts reach their handler; each method takes the payload
 * of one kind of broadcast and returns nothing.
 */
package norravio.android.receiver;

import java.util.ArrayList;

import norravio.android.dao.FavoriteObject;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioObject;

/** Receives the favorite broadcasts that {@link FavoriteReceiver} routes. */
public interface FavoriteHandler {
    void loadTasks(ArrayList<FavoriteObject> tasks);

    void addSandbox(NSSandbox sandbox);

    void addNorravioObject(NorravioObject object);

    void removeSandbox(FavoriteObject favorite);

    void executeDownloadTask(FavoriteObject favorite);

    /**
     * Receives a count rather than fetching one.
     */
    void getDownloadingCount(int count);
}
