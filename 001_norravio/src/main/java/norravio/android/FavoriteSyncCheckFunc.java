/*
 * Rx function that decides whether favorites can be checked over LAN sync; its Boolean input is
 * ignored. It first sums the peers of the sandbox channel for every favorite path. If that sum is
 * zero, which includes having no favorites, the result is false. Otherwise it lists each
 * favorite's directory through LANSyncListDirectory, and the first NOT_FOUND makes the result
 * false.
 */
package norravio.android;

import java.util.Set;

import norravio.android.common.NorravioPath;
import norravio.android.dao.FavoriteDao;
import norravio.android.dao.FavoriteObject;
import norravio.android.lansync.LANSyncContext;
import norravio.android.lansync.LANSyncListDirectory;
import norravio.android.lansync.SandboxChannel;

import rx.functions.Func1;

class FavoriteSyncCheckFunc implements Func1<Boolean, Boolean> {
    final FavUpdateFailReasonDetector detector;

    FavoriteSyncCheckFunc(FavUpdateFailReasonDetector detector) {
        this.detector = detector;
    }

    @Override
    public Boolean call(Boolean enabled) {
        AppPreferences prefs = AppPreferences.getInstance();
        Set<NorravioPath> favoritePaths = prefs.getFavoritePaths();
        int totalPeers = 0;
        // A sandbox is counted once for each of its favorites, so the sum only matters as zero
        // versus non-zero: favorites in sandboxes with 0 and 2 peers give 2, and the check goes
        // on.
        for (NorravioPath path : favoritePaths) {
            SandboxChannel channel = prefs.getLanSyncManager().getChannel(path.getSandbox().getSandboxId(), true);
            totalPeers += channel.getPeers().size();
        }
        boolean result = false;
        if (totalPeers != 0) {
            result = true;
            for (NorravioPath path : favoritePaths) {
                LANSyncContext.SandboxLANSyncInfo channel = NorravioGlobalHelper.instance().getLANSyncContext()
                        .getSandboxLANSyncInfo(path.getSandbox().getSandboxId(), false);
                FavoriteObject fave = FavoriteDao.getFavoriteByPath(path);
                boolean isDir = fave.isDir();
                NorravioPath targetPath = fave.getPath();
                // For a favorite file, its parent directory is listed instead, because the listing
                // works on directories.
                if (!isDir) {
                    targetPath = targetPath.getParent();
                }
                if (LANSyncListDirectory.listDir(targetPath, channel).code == LANSyncListDirectory.Code.NOT_FOUND) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }
}
