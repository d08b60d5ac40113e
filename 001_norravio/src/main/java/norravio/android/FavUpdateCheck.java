/*
 * Runs as an Rx mapping step and ignores the incoming Boolean. It checks whether the favorite
 * paths can be resolved in their sandboxes' file lists. It returns false when all those lists are
 * empty or any favorite's folder is missing, and true otherwise.
 */
package norravio.android;

import java.util.Set;

import norravio.android.common.NorravioPath;
import norravio.android.dao.FavoriteDao;
import norravio.android.dao.FavoriteObject;
import norravio.android.delegate.FileListDelegate;
import norravio.android.lansync.FileList;
import norravio.android.lansync.PathLookup;

import rx.functions.Func1;

class FavUpdateCheck implements Func1<Boolean, Boolean> {
    final FavUpdateFailReasonDetector detector;

    FavUpdateCheck(FavUpdateFailReasonDetector detector) {
        this.detector = detector;
    }

    @Override
    public Boolean call(Boolean b) {
        Set<NorravioPath> paths = AccountManager2.getInstance().getFavoritePaths();
        // no entries in any of the file lists
        int totalSize = 0;
        // With no favorites the sum stays 0, so the result is false. This first pass calls
        // getFileList with true and the second pass calls it with false.
        for (NorravioPath p : paths) {
            FileList fl = FileListDelegate.getFileList(
                    p.getSandbox().getSandboxId(), true);
            totalSize += fl.getEntries().size();
        }

        if (totalSize == 0) {
            return false;
        }

        boolean hasMissingFile = false;
        for (NorravioPath p : paths) {
            FileList fl = FileListDelegate.getFileList(
                    p.getSandbox().getSandboxId(), false);
            FavoriteObject o = FavoriteDao.getByPath(p);
            NorravioPath checkPath;
            // A directory favorite is looked up as itself and a file favorite by its parent
            // folder, so a favorite /a/b.txt checks /a.
            if (o.isDir()) {
                checkPath = o.getPath();
            } else {
                checkPath = o.getPath().getParent();
            }
            if (PathLookup.find(checkPath, fl).code == PathLookup.Code.NOT_FOUND) {
                hasMissingFile = true;
                break;
            }
        }
        // This is true only when every favorite's folder was found.
        return !hasMissingFile;
    }
}
