/*
 * Once an object list arrives, starts a GridLoadTask for the viewer's current directory. The
 * delivered list itself is not used.
 */
package norravio.android;

import java.util.List;

import norravio.android.common.NorravioPath;
import norravio.android.dao.NorravioObject;
import norravio.android.delegate.ObjectListCallback;

class GridViewerSyncCallback implements ObjectListCallback {

  final NorravioGridViewer viewer;

  GridViewerSyncCallback(NorravioGridViewer viewer) {
    this.viewer = viewer;
  }

  @Override
  public void onObjectsLoaded(List<NorravioObject> objects) {
    new GridLoadTask(viewer).execute(new NorravioPath[]{viewer.directoryPath});
  }
}
