/*
 * Keeps a favorited directory's descendants in sync with the server and downloads the files that
 * changed. It builds a flat list of every descendant in one of two ways: tryToListDir walks the
 * server listing recursively, and tryToGetEvents replays the newest server event per path on top
 * of the locally cached records. Both fill mAllDescendants and a Statistic of folder count, file
 * count and total size. Inserts and deletes keep the DownloadedFavFileDAO records and the
 * statistic in step with that list. executeFavTask reads the list as filled by those methods,
 * computes which files can be skipped, then walks the list in order and reports progress through
 * mCallback for each entry. Every loop checks isCancelled() and stops with ProcessAbortException.
 */
package norravio.android.service;

import androidx.annotation.NonNull;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.Preconditions;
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
import norravio.android.delegate.FavoriteManager;
import norravio.android.utils.ArrayUtils;
import norravio.android.utils.LogUtils;
import norravio.android.utils.NorravioObjectUtils;

class FavoriteDirectoryTask
        extends FavoriteNsObjectTask<NorravioDirectory> {

    private static final String TAG = "FavoriteDirectoryTask";

    /**
     * Paths of files that need no download, either already downloaded at the
     * current version or write-only.
     */
    private List<NorravioPath> mNotDownloadedFilePath;
    /**
     * Flat list of directories and files, in the order they are later processed for download.
     * traverseDirRecursively adds a directory after its children, so for /fav/a/x.txt the list
     * holds x.txt before a.
     */
    private List<NorravioObject> mAllDescendants = new ArrayList<>();


    public FavoriteDirectoryTask(
            @NonNull NorravioDirectory favTarget,
            @NonNull FavoriteObject obj,
            @NonNull Callback callback) {
        super(favTarget, obj, callback);
    }

    @Override
    Statistic tryToListDir(@NonNull NorravioPath favPath)
            throws ProcessAbortException {
        // A NorravioObjectNotFoundException during traversal is swallowed, so the statistic keeps
        // whatever was counted before it.
        Statistic staticResult = new Statistic(favPath);
        try {
            // Traversal starts at mFavTarget rather than favPath. The favorite root itself is
            // neither added nor counted, only what lies below it.
            traverseDirRecursively(staticResult, mFavTarget);
        } catch (NorravioObjectNotFoundException e) {
            e.printStackTrace();
            // Tolerate
        }
        return staticResult;
    }

    /**
     * Starts from the cached records, not a server listing, then applies at most one event per
     * path: the one with the highest version since revision. The result is the cached state
     * updated by those events. A DELETE event on the favorite root throws
     * NorravioObjectNotFoundException and discards the statistic.
     */
    @Override
    Statistic tryToGetEvents(
            long revision,
            NorravioPath favPath) throws RequestException,
            NorravioObjectNotFoundException, ProcessAbortException {
        List<ObjectEvent> objectEventList = NorravioRequestHelper
                .getAllEvents(favPath.getSandbox(), revision);
        // norravioPath => latest objectEvent
        Map<String, ObjectEvent> latestEventMap = new HashMap<>();

        // 1. Filter all invalid objectEvents, and collect the latest event for
        // each norravioObject, and organize them into a Map.
        for (ObjectEvent objectEvent : objectEventList) {
            if (isCancelled()) {
                throw new ProcessAbortException("tryToGetEvents 1.step cancel:");
            }

            NorravioPath norravioPath = objectEvent.getPath();
            // Events whose path isParent rejects never reach the map, so they cannot replace or
            // remove anything in the list.
            if (!favPath.isParent(norravioPath, true)) {
                Log.d(TAG, "tryToGetEvents: \u8fc7\u6ee4\u6389\uff1a" + norravioPath.getNorravioPath());
                // e.g. The oldPath of object which has been renamed beyond our concern
                continue;
            }
            String pathKey = norravioPath.getNorravioPath();
            ObjectEvent oldObjectEvent = latestEventMap.get(pathKey);
            // Only a strictly higher version replaces the stored event, so on equal versions the
            // first one seen wins. Example: events for /fav/a with versions 3, 5, 4 leave the
            // version 5 event.
            if (oldObjectEvent != null) {
                // Keep the latest event
                if (objectEvent.getVersion() > oldObjectEvent.getVersion()) {
                    latestEventMap.put(pathKey, objectEvent);
                }
            } else {
                latestEventMap.put(pathKey, objectEvent);
            }
        }

        Statistic statistic = new Statistic(favPath);

        // 2. Add all locally cached records of this favorite
        List<DownloadedFavFileRecord> localCachedObjects = DownloadedFavFileDAO
                .listFileCachesWithSpecialFavorite(favPath);
        // Each cached record becomes a placeholder object with id 0 and only path, version, size
        // and modify time set. These records already exist in the DAO, so nothing is written back
        // here.
        for (DownloadedFavFileRecord cachedObject : localCachedObjects) {
            if (isCancelled()) {
                throw new ProcessAbortException("tryToGetEvents 2.step cancel:");
            }
            NorravioObject nsObject;
            if (cachedObject.isDir()) {
                nsObject = new NorravioDirectory(0L, cachedObject.getPath(), null,
                        cachedObject.getVersion(), 0L, null,
                        new NorravioTime(cachedObject.getLastModifiedTime()));
                statistic.increaseNumberOfFolders();
            }
            else {
                nsObject = new NorravioFile(0L, cachedObject.getPath(), null,
                        cachedObject.getVersion(), 0L, null,
                        cachedObject.getSize(),
                        new NorravioTime(cachedObject.getLastModifiedTime()));
                statistic.increaseNumberOfFiles();
                statistic.increaseTotalSize(((NorravioFile) nsObject).getSize());
            }
            mAllDescendants.add(nsObject);
        }

        // 3. handle all the events
        for (Map.Entry<String, ObjectEvent> entrySet : latestEventMap.entrySet()) {
            if (isCancelled()) {
                throw new ProcessAbortException("tryToGetEvents 3.step cancel:");
            }
            ObjectEvent objectEvent = entrySet.getValue();
            Log.d(TAG, "tryToGetEvents: " + objectEvent.toString());
            NorravioPath norravioPath = objectEvent.getPath();

            // Linear search by path equality over the whole list, done once per remaining event.
            NorravioObject existedObject = containsInAllAllDescendants(norravioPath);

            // Op types that match no case are ignored, just like LOCK and UNLOCK.
            switch (objectEvent.getOpType()) {
            case "ADD":
            case "EDIT":
            case "RESTORE": {
                // If object exists in our tracked definition, we delete the existed one and
                // add the new one
                if (existedObject != null) {
                    // Remove
                    deleteNsObjectFromMemoryAndDb(statistic, existedObject);
                }

                NorravioObject objectToAdd = convertEventToObject(objectEvent);
                insertNsObject(statistic, objectToAdd);
                break;
            }
            case "LOCK":
            case "UNLOCK":
                // nothing to do
                break;
            case "DELETE":
                // If target has been deleted, notify the scenario to the caller.
                if (norravioPath.equals(favPath)) {
                    // Only DELETE on the root aborts. Deletes of descendants just shrink the list
                    // and the statistic.
                    throw new NorravioObjectNotFoundException("Favorite dir has been deleted");
                }

                if (existedObject != null) {
                    deleteNsObjectFromMemoryAndDb(statistic, existedObject);
                }
                break;
            case "RENAME":
            case "MOVE":
                // A RENAME or MOVE flagged as deleted only removes the path. Otherwise it is
                // handled like ADD: the old entry is replaced by an object built from the event.
                if (objectEvent.isDeleted()) {
                    if (existedObject != null) {
                        deleteNsObjectFromMemoryAndDb(statistic, existedObject);
                    }
                    break;
                }

                // We do not care Original Event.
                if (existedObject != null) {
                    deleteNsObjectFromMemoryAndDb(statistic, existedObject);
                }
                NorravioObject toAdd = convertEventToObject(objectEvent);
                insertNsObject(statistic, toAdd);
                break;
            }
        }

        return statistic;
    }

    @Override
    protected void executeFavTask() throws ProcessAbortException {
        // Must run before downloadDirectory, which reads this field. It is null when there are no
        // descendants, and downloadDirectory checks for that.
        mNotDownloadedFilePath = filterDownloadedFile();

        downloadDirectory();
    }

    /**
     * Returns paths to skip, or null when the descendants are empty.
     * Each cached record matches at most one file because it is removed on match. A write-only
     * file that also matches is added twice, which is harmless since the list is only used with
     * contains().
     */
    private List<NorravioPath> filterDownloadedFile() throws ProcessAbortException {
        // make a copy, because we will delete sth from it
        List<DownloadedFavFileRecord> localRecorderObjects = new LinkedList<>(
                DownloadedFavFileDAO.listFileCachesWithSpecialFavorite(mFavTarget.getPath()));

        if (ArrayUtils.isEmpty(mAllDescendants)) {
            return null;
        }

        List<NorravioPath> notDownloadedFile = new ArrayList<>();

        // record the file which has the same path && version with the DownloadedFavFile
        for (NorravioObject nsObject : mAllDescendants) {
            if (isCancelled()) {
                throw new ProcessAbortException("filterDownloadedFile()");
            }
            // Directories are never put in the skip list; downloadDirectory reports them as
            // complete on its own.
            if (nsObject instanceof NorravioDirectory) {
                continue;
            }

            NorravioPath nsPath = nsObject.getPath();

            // Write-only files are skipped whether or not a cached record matches them.
            if (nsPath.getPermission().isWriteOnly()) {
                notDownloadedFile.add(nsPath);
            }

            // Once every record has been matched, the remaining files are only checked for
            // write-only permission.
            if (ArrayUtils.isEmpty(localRecorderObjects)) {
                continue;
            }

            Iterator<DownloadedFavFileRecord> iterator = localRecorderObjects.iterator();
            while (iterator.hasNext()) {
                DownloadedFavFileRecord element = iterator.next();
                NorravioPath localPath = element.getPath();
                // Path and version must both match. Example: a record for /fav/f.txt at version 3
                // against a descendant at version 4 does not match, so f.txt is not skipped and is
                // downloaded.
                if (localPath.equals(nsPath)
                        && element.getVersion() == nsObject.getVersion()) {
                    iterator.remove();

                    notDownloadedFile.add(nsPath);

                    // Write-only files are removed from favorites.
                    if (nsPath.getPermission().isWriteOnly()) {
                        FavoriteManager.purgeFavorite(nsPath, false);
                    }
                    break;
                }
            }// end of while
        }// end of for

        return notDownloadedFile;

    }

    /**
     * Downloads files and updates progress.
     *
     * @throws ProcessAbortException if operation is canceled by user
     */
    private void downloadDirectory() throws ProcessAbortException {
        if (ArrayUtils.isEmpty(mAllDescendants)) {
            return;
        }
        // The reported index is 1-based and counts directories too. In a list holding x.txt and
        // then a, the index is 1 for x.txt and 2 for a.
        for (int i = 0; i < mAllDescendants.size(); i++) {
            if (isCancelled()) {
                // Interrupt occurs
                throw new ProcessAbortException("cancel downloadDirectory");
            }

            final int currentIndex = i + 1;
            NorravioObject nsObject = mAllDescendants.get(i);
            // Directories and skipped files report 100 percent at once, so progress still moves
            // through every entry.
            if (nsObject instanceof NorravioDirectory) {
                mFavoriteObject.setCurrentDownloadingIndex(currentIndex);
                mFavoriteObject.setCurrentDownloadingProgress(100);
                mFavoriteObject.setSyncStatus(13);
                mCallback.onSynchronizing(mFavoriteObject);
            }
            else if (mNotDownloadedFilePath != null && mNotDownloadedFilePath.contains(nsObject.getPath())) {
                mFavoriteObject.setCurrentDownloadingIndex(currentIndex);
                mFavoriteObject.setCurrentDownloadingProgress(100);
                mFavoriteObject.setSyncStatus(13);
                mCallback.onSynchronizing(mFavoriteObject);
            }
            else if (nsObject instanceof NorravioFile) {
                downloadFile((NorravioFile) nsObject,
                        new ProgressCallback(((NorravioFile) nsObject).getSize()) {
                            @Override
                            protected void onPercentage(int percentage) {
                                mFavoriteObject.setCurrentDownloadingIndex(currentIndex);
                                mFavoriteObject.setCurrentDownloadingProgress(percentage);
                                mFavoriteObject.setSyncStatus(13);
                                mCallback.onSynchronizing(mFavoriteObject);
                            }
                        });
            }

        }

    }

    /**
     * Traverses whole {@param NorravioDirectory} recursively from bottom to top and adds all its
     * children to mAllDescendants.
     */
    private void traverseDirRecursively(
            final Statistic staticResult, NorravioDirectory directory)
            throws NorravioObjectNotFoundException,
            ProcessAbortException {
        NorravioObjectUtils.ListAndMergeNSObjectResult listResult;
        try {
            // A NullPointerException from the server load is turned into
            // ProcessAbortException("User logout"), so it ends the task like a cancel.
            listResult = NorravioObjectUtils
                    .loadFromServerAndMergeObjList(directory, NorravioTime.now());
        } catch (NullPointerException e) {
            throw new ProcessAbortException("User logout");
        }
        List<NorravioObject> mergedObjectList = listResult.getMergedList();
        if (!ArrayUtils.isEmpty(mergedObjectList)) {
            for (NorravioObject element : mergedObjectList) {
                LogUtils.d(TAG, "Traversing " + getDisplayName());
                // onScanning fires once per child before the cancel check, so it keeps firing
                // throughout the walk.
                mCallback.onScanning(mFavoriteObject);
                if (isCancelled()) {
                    throw new ProcessAbortException("traverseDirRecursively");
                }

                // Null entries in the merged list are skipped without being counted.
                if (element != null) {
                    if (element instanceof NorravioDirectory) {
                        staticResult.increaseNumberOfFolders();
                        // Only directories get a DAO record here, and it is written before their
                        // children are walked. Files are counted but not recorded.
                        DownloadedFavFileDAO.replace(element.getPath(), element.getVersion(),
                                element.getModifyTime().getEpochTime());
                        // The recursion happens before the directory itself is added to the list,
                        // so the list comes out children-first. Recursion depth grows with how
                        // deeply the directories nest.
                        traverseDirRecursively(staticResult, (NorravioDirectory) element);

                    }
                    else if (element instanceof NorravioFile) {
                        staticResult.increaseNumberOfFiles();
                        staticResult.increaseTotalSize(((NorravioFile) element).getSize());
                    }
                    else {
                        // Any NorravioObject subtype other than directory or file stops the walk
                        // with an unchecked exception.
                        throw new IllegalStateException("Logic is wrong.");
                    }

                    mAllDescendants.add(element);
                }
            }
        }
    }

    /**
     * Returns the first descendant whose path equals nsPath, or null when there is none.
     */
    private NorravioObject containsInAllAllDescendants(NorravioPath nsPath) {
        NorravioObject existedObject = null;
        for (NorravioObject object : mAllDescendants) {
            NorravioPath existedPath = object.getPath();
            if (existedPath.equals(nsPath)) {
                existedObject = object;
                break;
            }
        }
        return existedObject;
    }

    private void deleteNsObjectFromMemoryAndDb(
            @NonNull Statistic statistic, @NonNull NorravioObject nsObject) {
        Preconditions.checkNotNull(statistic);
        Preconditions.checkNotNull(nsObject);
        // The DAO and the statistic change only when the object was actually in the list.
        // checkArgument then requires the DAO delete to report success. Anything that is not a
        // directory is cast to NorravioFile to read its size.
        if (mAllDescendants.remove(nsObject)) {
            boolean ret = DownloadedFavFileDAO.delete(nsObject.getPath());
            Preconditions.checkArgument(ret);
            if (nsObject instanceof NorravioDirectory) {
                statistic.decreaseNumberOfFolders();
            }
            else {
                statistic.decreaseNumberOfFiles();
                statistic.decreaseTotalSize(((NorravioFile) nsObject).getSize());
            }
        }
    }

    private void insertNsObject(
            @NonNull Statistic statistic, @NonNull NorravioObject nsObject) {
        Preconditions.checkNotNull(statistic);
        Preconditions.checkNotNull(nsObject);
        // ArrayList.add returns true on every call, so this block runs for every insert. Only
        // directories get a DAO record; files are just counted, so they are downloaded later
        // unless they are write-only.
        if (mAllDescendants.add(nsObject)) {
            if (nsObject instanceof NorravioDirectory) {
                DownloadedFavFileDAO.insert(nsObject.getPath(),
                        nsObject.getVersion(), nsObject.getModifyTime().getEpochTime());
                statistic.increaseNumberOfFolders();
            }
            else {
                statistic.increaseNumberOfFiles();
                statistic.increaseTotalSize(((NorravioFile) nsObject).getSize());
            }
        }
    }

}
