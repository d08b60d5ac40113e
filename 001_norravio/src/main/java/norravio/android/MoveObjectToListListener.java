/*
 * Builds the list of destination folders for a copy or move from a loaded directory listing, and
 * switches the info board to match what remains.
 */
package norravio.android;

import java.util.ArrayList;
import java.util.List;

import norravio.android.common.NorravioPath;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioObject;
import norravio.android.delegate.InfoBoardDelegate;
import norravio.android.delegate.ObjectListCallback;

class MoveObjectToListListener implements ObjectListCallback {
    final MoveObjectTo to;

    MoveObjectToListListener(MoveObjectTo to) {
        this.to = to;
    }

    @Override
    public void onObjectsLoaded(List<NorravioObject> os) {
        List<NorravioDirectory> ds = new ArrayList<NorravioDirectory>(os.size());
        for (NorravioObject o : os) {
            // Files are dropped, and so are folders that are themselves being moved, so a source
            // is never offered as its own destination.
            if (!(o instanceof NorravioDirectory)) {
                continue;
            }
            NorravioPath d = o.getPath();
            if (to.sourcePaths.contains(d)) {
                continue;
            }

            ds.add((NorravioDirectory) o);
        }

        // The empty-folder board shows when nothing is left after filtering, even if the listing
        // itself held files.
        if (ds.size() == 0) {
            to.infoBoard.setOption(InfoBoardDelegate.InfoBoardOption.EMPTY_FOLDER);
        } else {
            to.infoBoard.setOption(InfoBoardDelegate.InfoBoardOption.INVISIBLE);
        }

        to.directoryAdapter.setData(ds);
    }
}
