/*
 * Keeps a single favorited file in sync. tryToListDir lists the file's parent directory from the
 * server to refresh mFavTarget and build a one-file Statistic. tryToGetEvents applies the newest
 * server event for the file's exact path. executeFavTask downloads the file only when the cached
 * record's version differs from mFavTarget's. Progress always goes through mCallback with index 1.
 * DELETE, RENAME and deleted MOVE events are reported as NorravioObjectNotFoundException.
 */
package norravio.android.service;

import androidx.annotation.NonNull;
import android.util.Log;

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
import norravio.android.utils.LogUtils;
import norravio.android.utils.NorravioObjectUtils;

class FavoriteFileTask extends FavoriteNsObjectTask<NorravioFile> {

    private static final String TAG = FavoriteFileTask.class.getSimpleName();

    FavoriteFileTask(
            @NonNull NorravioFile file,
            @NonNull FavoriteObject obj,
            @NonNull Callback callback) {
        super(file, obj, callback);
    }

    @Override
    Statistic tryToListDir(@NonNull NorravioPath favPath) {
        // Stays null when the parent directory is not found or the file is absent from the
        // listing. The caller gets null rather than an empty statistic.
        Statistic staticResult = null;
        try {
            NorravioDirectory parentDir = NorravioObjectDAO.getDir(favPath.getParent());
            NorravioObjectUtils.ListAndMergeNSObjectResult listResult = NorravioObjectUtils
                    .loadFromServerAndMergeObjList(parentDir, NorravioTime.now());
            List<NorravioObject> mergedObjectList = listResult.getMergedList();
            for (NorravioObject element : mergedObjectList) {
                if (element instanceof NorravioFile) {
                    if (element.getPath().equals(favPath)) {
                        // mFavTarget is replaced by the server's object, so needDownload later
                        // compares against the server version.
                        mFavTarget = (NorravioFile) element;
                        staticResult = new Statistic(mFavTarget.getPath());
                        staticResult.increaseNumberOfFiles();
                        // The size is assigned directly instead of added, so the statistic holds
                        // exactly this one file's size.
                        staticResult.totalSize = mFavTarget.getSize();
                        break;
                    }
                }
            }
        } catch (NorravioObjectNotFoundException e) {
            e.printStackTrace();
        }
        return staticResult;
    }

    @Override
    Statistic tryToGetEvents(
            long revision, NorravioPath norravioPath) throws RequestException,
            NorravioObjectNotFoundException {
        List<ObjectEvent> objectEventList = NorravioRequestHelper
                .getAllEvents(norravioPath.getSandbox(), revision);
        long latestVersion = 0L;
        ObjectEvent latestObjectEvent = null;
        for (ObjectEvent objectEvent : objectEventList) {
            Log.d(TAG, "tryToGetEvents: " + objectEvent.toString());
            NorravioPath path = objectEvent.getPath();
            // latestVersion starts at 0 and needs a strictly greater version. Events at version 0
            // or below are never chosen, and among equal versions the first wins. Example:
            // versions 2, 5, 5 pick the first version 5 event.
            if ((path.equals(norravioPath)) && latestVersion < objectEvent.getVersion()) {
                latestVersion = objectEvent.getVersion();
                latestObjectEvent = objectEvent;
            }
        }

        Statistic staticResult = new Statistic(norravioPath);

        // No events represent that local Favorite is the latest one
        if (latestObjectEvent == null) {
            // With no event the file is counted once, using the size already stored on
            // mFavoriteObject.
            staticResult.increaseNumberOfFiles();
            staticResult.increaseTotalSize(mFavoriteObject.getTotalSize());
        }
        else {

            String opType = latestObjectEvent.getOpType();
            Log.d(TAG, "latestEvent: " + latestObjectEvent.toString());
            switch (opType) {
            case "ADD":
            case "EDIT":
            case "RESTORE":
                // file already in our favorite, change its size
                mFavTarget.setSize(latestObjectEvent.getSize());
                mFavTarget.setVersion(latestObjectEvent.getVersion());
                mFavTarget.setUpdateTime(latestObjectEvent.getTimestamp());

                increaseStaticsByObjectEvent(staticResult, latestObjectEvent);
                break;
            // LOCK, UNLOCK and a MOVE not flagged deleted return a statistic with no file counted.
            case "LOCK":
            case "UNLOCK":
                // do nothing
                break;
            case "DELETE":
            // RENAME counts as deletion whether or not the event is flagged deleted; MOVE does so
            // only when it is.
            case "RENAME":
                throw new NorravioObjectNotFoundException(
                        norravioPath.getDisplayName() + " has been deleted.");
            case "MOVE":
                if (latestObjectEvent.isDeleted()) {
                    throw new NorravioObjectNotFoundException(
                            norravioPath.getDisplayName() + " has been moved.");
                }
                break;
            }
        }

        return staticResult;

    }

    @Override
    protected void executeFavTask() throws ProcessAbortException {
        if (needDownload()) {
            downloadFile(mFavTarget, new ProgressCallback(mFavTarget.getSize()) {
                @Override
                protected void onPercentage(final int percentage) {
                    mFavoriteObject.setCurrentDownloadingIndex(1);
                    mFavoriteObject.setCurrentDownloadingProgress(percentage);
                    mFavoriteObject.setSyncStatus(13);
                    mCallback.onSynchronizing(mFavoriteObject);
                }
            });
        } else {
            LogUtils.d(TAG, "executeFavTask "
                    + mFavTarget.getPath() + "has been latest.");
            mFavoriteObject.setCurrentDownloadingIndex(1);
            mFavoriteObject.setCurrentDownloadingProgress(100);
            mFavoriteObject.setSyncStatus(13);
            mCallback.onSynchronizing(mFavoriteObject);
        }

    }

    /**
     * @return true when file should be downloaded again
     *         false when file has been downloaded and its rev hasn't changed
     *         since last downloading
     */
    private boolean needDownload() {
        // Downloads when there is no cached record or the versions differ. Example: a record at
        // version 7 and a target at version 7 give false; a target at version 8 gives true.
        boolean needDownload = true;
        DownloadedFavFileRecord favoriteCached = DownloadedFavFileDAO.get(mFavTarget.getPath());
        if (favoriteCached != null) {
            // We have downloaded it before
            if (favoriteCached.getPath().equals(mFavTarget.getPath())) {
                // same path
                if (favoriteCached.getVersion() == mFavTarget.getVersion()) {
                    // same rev
                    needDownload = false;
                }
            }
        }
        return needDownload;
    }

    private void increaseStaticsByObjectEvent(Statistic staticResult, ObjectEvent objectEvent) {
        // An event flagged as a directory counts as a folder and adds no size.
        if (objectEvent.isDir()) {
            staticResult.increaseNumberOfFolders();
        } else {
            staticResult.increaseNumberOfFiles();
            staticResult.increaseTotalSize(objectEvent.getSize());
        }
    }

}
