/*
 * Feeds paged file results into the grid viewer. Each batch is appended and redrawn, the page
 * counter advances, and the loading flag clears.
 */
package norravio.android;

import java.util.List;

import norravio.android.dao.NorravioFile;

class GridViewerDataCallback implements FileListCallback {
  final NorravioGridViewer viewer;

  GridViewerDataCallback(NorravioGridViewer viewer) {
    this.viewer = viewer;
  }

  @Override
  public void onComplete() {
    // onComplete sets the loading flag to true, and the next onFilesLoaded clears it.
    viewer.isLoadingPicture = true;
  }

  @Override
  public void onFilesLoaded(List<NorravioFile> files) {
    viewer.adapter.appendFiles(files);
    viewer.adapter.notifyDataSetChanged();
    viewer.currentPage++;
    viewer.isLoadingPicture = false;
  }
}
