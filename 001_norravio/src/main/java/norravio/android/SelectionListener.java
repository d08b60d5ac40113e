package norravio.android;

import java.util.List;

import norravio.android.dao.NorravioObject;
import norravio.android.delegate.FileListLoader;

/** The grid viewer's folder was listed: its pictures are read again into the grid. */
class SelectionListener implements FileListLoader.OnShowFileItemsListener {
    final NorravioGridViewer viewer;

    SelectionListener(NorravioGridViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void showFileItems(List<NorravioObject> objects) {
        new DirectoryLoadTask(viewer).execute(viewer.currentPath);
    }
}
