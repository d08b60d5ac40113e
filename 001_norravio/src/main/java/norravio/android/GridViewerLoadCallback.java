/*
 * Tracks a page load for the grid viewer. loading is set when a load starts, and it is cleared
 * only after the files are appended, the adapter is notified and pageIndex moves to the next page.
 */
package norravio.android;

import java.util.List;

import norravio.android.dao.NorravioFile;

class GridViewerLoadCallback implements ResultCallback {
    final NorravioGridViewer viewer;

    GridViewerLoadCallback(NorravioGridViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onStart() {
        viewer.loading = true;
    }

    @Override
    public void onResult(List<NorravioFile> result) {
        viewer.adapter.addFiles(result);
        viewer.adapter.notifyDataSetChanged();
        viewer.pageIndex++;
        viewer.loading = false;
    }
}
