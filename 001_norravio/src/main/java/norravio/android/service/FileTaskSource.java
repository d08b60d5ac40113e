/*
 * Syncs one favorite file. buildTransferState reloads the parent folder's listing and swaps the
 * target for the server's entry, while scanEvents applies the newest event for the file's path to
 * the target. onStart downloads only when the cached record's version differs from the target's.
 * scanEvents reports a deleted, renamed or moved-away file by throwing
 * NorravioObjectNotFoundException, which FavoriteTransfer.execute turns into purging the favorite.
 */
package norravio.android.service;

import java.util.List;

import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.common.exceptions.ProcessAbortException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.connection.NorravioRequestHelper;
import norravio.android.connection.ObjectEvent;
import norravio.android.dao.DownloadedFavFileDAO;
import norravio.android.dao.DownloadedFavFileRecord;
import norravio.android.dao.FavoriteObject;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.NorravioObjectDAO;
import norravio.android.utils.NorravioObjectUtils;

/**
 * A favorite file's sync for FavoriteService: the scan finds the file in its folder's listing (or in the
 * events since the last sync), and the file is downloaded unless the cached copy has its version.
 */
class FileTaskSource extends FavoriteTransfer<NorravioFile> {

    FileTaskSource(NorravioFile file, FavoriteObject favorite, FavoriteTaskListener listener,
            boolean acceptThirdPartyNetwork) {
        super(file, favorite, listener, acceptThirdPartyNetwork);
    }

    @Override
    TransferState buildTransferState(NorravioPath path) {
        try {
            NorravioDirectory parent = NorravioObjectDAO.getDir(path.getParent());
            List<NorravioObject> children = NorravioObjectUtils
                    .loadFromServerAndMergeObjList(parent, NorravioTime.now()).getMergedList();
            for (NorravioObject child : children) {
                if (child instanceof NorravioFile && child.getPath().equals(path)) {
                    // The server's entry replaces the target, so the version check below sees it.
                    directory = (NorravioFile) child;
                    TransferState state = new TransferState(this, path);
                    state.addFile();
                    state.addBytes(directory.getSize());
                    return state;
                }
            }
        } catch (NorravioObjectNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when the file isn't in the listing or the listing failed. A null state makes
        // execute skip saving totals and downloading and go to stop.
        return null;
    }

    @Override
    TransferState scanEvents(long since, NorravioPath path)
            throws RequestException, NorravioObjectNotFoundException {
        ObjectEvent latest = null;
        for (ObjectEvent event : NorravioRequestHelper.getAllEvents(path.getSandbox(), since)) {
            // Keeps the highest version for exactly this path; ties keep the first seen, so
            // versions 3, 5, 5 pick the first 5.
            if (event.getPath().equals(path) && (latest == null || latest.getVersion() < event.getVersion())) {
                latest = event;
            }
        }
        TransferState state = new TransferState(this, path);
        // No event touched the file, so the total size saved at the last sync is reused.
        if (latest == null) {
            // Nothing happened to the file since the last sync.
            state.addFile();
            state.addBytes(favorite.getTotalSize());
            return state;
        }
        switch (latest.getOpType()) {
            case "ADD":
            case "EDIT":
            case "RESTORE":
                // Updates the target in place so onStart's version check sees the new version.
                directory.setSize(latest.getSize());
                directory.setVersion(latest.getVersion());
                directory.setUpdateTime(latest.getTimestamp());
                state.addFile();
                state.addBytes(latest.getSize());
                break;
            case "DELETE":
            case "RENAME":
                throw new NorravioObjectNotFoundException(path.getDisplayName());
            // A move that keeps the file adds nothing to the state, and onStart still compares
            // versions.
            case "MOVE":
                if (latest.isDeleted()) {
                    throw new NorravioObjectNotFoundException(path.getDisplayName());
                }
                break;
            default:
                // LOCK, UNLOCK and unknown operations change nothing
                break;
        }
        return state;
    }

    @Override
    protected void onStart() throws ProcessAbortException {
        DownloadedFavFileRecord cached = DownloadedFavFileDAO.get(directory.getPath());
        // No record, or a different version, means a download: cached 4 and target 5 fetch the
        // file, while equal versions report 100 at once.
        if (cached == null || cached.getVersion() != directory.getVersion()) {
            // ProgressTask gets the file's size, and each value it reports goes to the listener
            // through reportProgress.
            downloadFile(directory, new ProgressTask(this, directory.getSize()) {
                @Override
                protected void onProgress(int progress) {
                    reportProgress(progress);
                }
            });
        } else {
            reportProgress(100);
        }
    }

    private void reportProgress(int progress) {
        // A file favorite has one item, so the index set here is 1.
        favorite.setCurrentDownloadingIndex(1);
        favorite.setCurrentDownloadingProgress(progress);
        favorite.setSyncStatus(13);
        // The favorite is filled in before onProgress so the listener reads the new values.
        listener.onProgress(favorite);
    }
}
