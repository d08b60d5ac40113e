/*
 * Listener that DirectoryLoader calls with each list of loaded objects.
 */
package norravio.android.delegate;

import java.util.List;

import norravio.android.dao.NorravioObject;

public interface ObjectListCallback {
    void onObjectsLoaded(List<NorravioObject> objects);
}
