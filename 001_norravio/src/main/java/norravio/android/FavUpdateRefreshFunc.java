/*
 * Runs after a favorites update in an Rx chain and refreshes favorites when that update reports
 * false. A true input passes straight through. Otherwise each favorite path is looked up:
 * directories get their children scanned, and files get their parent directory synced. Returns
 * true when the pass completes and false on any exception.
 */
package norravio.android;

import java.util.Collection;

import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;

import rx.functions.Func1;

class FavUpdateRefreshFunc implements Func1<Boolean, Boolean> {
    final FavUpdateFailReasonDetector detector;

    FavUpdateRefreshFunc(FavUpdateFailReasonDetector detector) {
        this.detector = detector;
    }

    @Override
    public Boolean call(Boolean status) {
        if (status) {
            return true;
        }

        // One timestamp is taken before the loop, so every scan and sync in this pass uses the
        // same time.
        final NorravioTime NOW = NorravioTime.now();
        try {
            Collection<NorravioPath> favoritePaths = AppPreferences.getInstance().getFavoritePaths();
            for (NorravioPath path : favoritePaths) {
                NorravioObject file = ObjectDao.findByPath(path);
                if (file != null) {
                    if (file instanceof NorravioDirectory) {
                        detector.scanChildren((NorravioDirectory) file, NOW);
                    } else {
                        // For a file, the refresh goes to its parent directory, found through the
                        // parent path. Paths with no stored object are skipped.
                        NorravioObject parent = ObjectDao.findByPath(file.getPath().getParent());
                        if (parent != null) {
                            detector.syncDirectoryChecked((NorravioDirectory) parent, NOW);
                        }
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
