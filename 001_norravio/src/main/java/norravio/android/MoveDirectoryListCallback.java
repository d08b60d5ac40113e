/*
 * Fills the move-target picker from a loaded listing. Only directories that are not themselves
 * among the sources are kept, and the info board shows an empty-folder notice or is hidden.
 */
package norravio.android;

import java.util.ArrayList;
import java.util.List;

import norravio.android.common.NorravioPath;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioObject;
import norravio.android.delegate.FileListInfoBoardDelegate;
import norravio.android.delegate.ObjectListCallback;

class MoveDirectoryListCallback implements ObjectListCallback {
  final MoveObjectTo to;

  MoveDirectoryListCallback(MoveObjectTo to) {
    this.to = to;
  }

  @Override
  public void onObjectsLoaded(List<NorravioObject> objects) {
    List<NorravioDirectory> filteredObjects = new ArrayList<NorravioDirectory>(objects.size());
    for (final NorravioObject object : objects) {
      if (object instanceof NorravioDirectory) {
        final NorravioPath path = object.getPath();
        // Skips any directory that is one of the sources being moved, so it is not offered as its
        // own destination.
        if (!to.sourcePaths.contains(path)) {
          filteredObjects.add((NorravioDirectory) object);
        }
      }
    }
    // An empty result shows the empty-folder notice, for example a folder that holds only files or
    // only the moved folders.
    if (filteredObjects.size() == 0) {
      to.infoBoard
          .showInfoBoard(FileListInfoBoardDelegate.InfoBoardOption.EMPTY_FOLDER);
    } else {
      to.infoBoard
          .showInfoBoard(FileListInfoBoardDelegate.InfoBoardOption.INVISIBLE);
    }
    to.adapter.setDirectories(filteredObjects);
  }
}
