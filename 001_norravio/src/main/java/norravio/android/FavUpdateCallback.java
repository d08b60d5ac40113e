/*
 * Maps the earlier Boolean to a result in a reactive chain. When the input is false, it refreshes
 * every favourite path against the shared detector. Directories have their children scanned, and
 * files have their parent directory synced, all stamped with one shared time.
 */
package norravio.android;

import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;

import rx.functions.Func1;

class FavUpdateCallback implements Func1<Boolean, Boolean> {

    final FavUpdateFailReasonDetector detector;

    FavUpdateCallback(FavUpdateFailReasonDetector det) {
        this.detector = det;
    }

    @Override
    public Boolean call(Boolean hasExp) {
        // A true input returns true right away, with no scanning.
        if (hasExp) {
            return true;
        }
        // Taken once, so every favourite in this pass is checked against the same moment.
        NorravioTime now = NorravioTime.now();
        try {
            for (NorravioPath path : AccountManager2.getInstance().getFavoritePaths()) {
                NorravioObject object = ObjectDao.findByPath(path);
                // Favourites with no local object are skipped rather than treated as errors.
                if (object == null) {
                    continue;
                }
                if (object instanceof NorravioDirectory) {
                    detector.scanChildren((NorravioDirectory) object, now);
                } else {
                    NorravioObject norravioObject = ObjectDao.findByPath(object.getPath().getParent());
                    if (norravioObject != null) {
                        // The parent is cast to a directory. A failure of that cast, or any other
                        // exception, falls through to the catch.
                        detector.syncDirectoryChecked((NorravioDirectory) norravioObject, now);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            // Any exception anywhere in the loop ends the whole pass with false, and the remaining
            // paths are not visited.
            return false;
        }
    }
}
