/*
 * When the object list has loaded, ignores that list and starts a new LoadDirectoryTask on the
 * viewer's root path. A fresh task is needed each time because an AsyncTask instance can run only
 * once.
 */
package norravio.android;

import java.util.List;

import norravio.android.common.NorravioPath;
import norravio.android.dao.NorravioObject;
import norravio.android.delegate.ObjectListCallback;

class GridViewerDelegate implements ObjectListCallback {
    final NorravioGridViewer viewer;

    GridViewerDelegate(NorravioGridViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onObjectsLoaded(List<NorravioObject> list) {
        new LoadDirectoryTask(viewer).execute(new NorravioPath[]{viewer.rootPath});
    }
}
