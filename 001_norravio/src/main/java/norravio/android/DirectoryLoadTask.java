/*
 * Reads the folder on a worker thread, then on the main thread fills the NorravioGridViewer's
 * fields: the image list, its count, the number of 50-item pages and page index 0, along with a
 * fresh ImageGridAdapter. Any failure while loading closes the viewer with a toast, and an empty
 * folder shows the empty-folder board instead of the grid.
 */
package norravio.android;

import android.os.AsyncTask;
import android.view.View;

import java.util.Collections;
import java.util.List;

import norravio.android.adapter.ImageGridAdapter;
import norravio.android.common.NorravioPath;
import norravio.android.common.sort.CreationDateComparator;
import norravio.android.dao.NorravioFile;
import norravio.android.delegate.FileListDelegate;
import norravio.android.delegate.FileListInfoBoardDelegate;
import norravio.android.utils.ToastUtils;

/**
 * Reads the pictures of the grid viewer's folder from the local copy, newest first, into a new
 * grid adapter, and shows the first page.
 */
class DirectoryLoadTask extends AsyncTask<NorravioPath, Void, List<NorravioFile>> {
    final NorravioGridViewer viewer;

    DirectoryLoadTask(NorravioGridViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    protected List<NorravioFile> doInBackground(NorravioPath... paths) {
        try {
            List<NorravioFile> images = FileListDelegate.filterImages(
                    FileListDelegate.loadObjects(paths[0], false).objects, false);
            // The list is sorted in place on the worker thread, before it reaches the main thread.
            Collections.sort(images, new CreationDateComparator());
            return images;
        } catch (Exception e) {
            // Any exception, not only a missing folder, becomes null, which onPostExecute reports
            // as a missing directory.
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<NorravioFile> images) {
        // Once the viewer is finishing, no fields or views are touched.
        if (viewer.isFinishing()) {
            return;
        }
        if (images == null) {
            ToastUtils.showToast(viewer, R.string.file_infos_directory_not_found);
            viewer.finish();
            return;
        }
        viewer.files = images;
        viewer.totalCount = images.size();
        // This is ceiling division into pages of 50: 120 images give (120+49)/50 = 3 pages, 50
        // give 1, and 0 give 0.
        viewer.pageCount = (images.size() + 49) / 50;
        viewer.pageIndex = 0;
        viewer.adapter = new ImageGridAdapter(viewer, 0, viewer.columnWidth);
        viewer.gridView.setAdapter(viewer.adapter);
        if (images.isEmpty()) {
            viewer.contextDelegate.showInfoBoard(FileListInfoBoardDelegate.InfoBoardOption.EMPTY_FOLDER);
            viewer.gridView.setVisibility(View.GONE);
            return;
        }
        viewer.contextDelegate.showInfoBoard(FileListInfoBoardDelegate.InfoBoardOption.INVISIBLE);
        viewer.gridView.setVisibility(View.VISIBLE);
        // Only a non-empty list gets here, so the first page loaded always has at least one image.
        viewer.loadNextPage();
    }
}
