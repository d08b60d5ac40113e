/*
 * Prepares and runs the download of a favorited directory. One of two build steps fills the flat
 * objects list and totals its files, directories and bytes in a TransferState: buildTransferState
 * walks the server tree, while scanEvents starts from the locally recorded cache and replays
 * server events onto it. onStart then works out which files need no download and goes through
 * objects in order, reporting those as finished and downloading the rest with per-file progress
 * callbacks. If nothing was added to objects, onStart downloads nothing. The loops check isAborted
 * and throw ProcessAbortException to stop part way.
 */
package norravio.android.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.common.exceptions.ProcessAbortException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.connection.ConnectionApi;
import norravio.android.connection.ObjectEvent;
import norravio.android.dao.DownloadedFavFileDAO;
import norravio.android.dao.DownloadedFavFileRecord;
import norravio.android.dao.FavoriteObject;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.delegate.FavoriteCacheManager;
import norravio.android.utils.CollectionUtils;
import norravio.android.utils.Logger;
import norravio.android.utils.ObjectListResult;
import norravio.android.utils.ObjectUtils;
import norravio.android.v2.util.ErrorStrings;
import norravio.android.wxapi.WeChatApi;

class DirectoryDownloadTask
extends FavoriteTransfer<NorravioDirectory> {
    private static final String EMPTY = "";

    /**
     * Flat list of every directory and file below the favorite, filled by expandDirectory or
     * scanEvents and read in order by downloadFiles.
     */
    private List<NorravioObject> objects = new ArrayList<>();
    /**
     * Set by onStart before downloading; null when objects is empty, and then no entry is skipped.
     */
    private List<NorravioPath> writeOnlyPaths;

    DirectoryDownloadTask(NorravioDirectory norravioDirectory, FavoriteObject favoriteObject, FavoriteTaskListener favoriteTaskListener, boolean flag) {
        super(norravioDirectory, favoriteObject, favoriteTaskListener, flag);
    }

    /**
     * Fills objects by walking the tree from this.directory. If an object is not found, the stack
     * trace is printed and the partly filled state is still returned, so the counts cover only
     * what was reached.
     */
    @Override
    TransferState buildTransferState(NorravioPath norravioPath) throws ProcessAbortException {
        TransferState transferState = new TransferState(this, norravioPath);
        try {
            this.expandDirectory(transferState, this.directory);
            return transferState;
        }
        catch (NorravioObjectNotFoundException e) {
            e.printStackTrace();
        }
        return transferState;
    }

    /**
     * Rebuilds the list without a full walk: cached records under the path form the starting list,
     * then the newest event per path is applied. ADD, EDIT and RESTORE replace any existing entry
     * with the event's object. DELETE drops the entry, and DELETE of the scanned path itself
     * throws NorravioObjectNotFoundException. RENAME and MOVE drop the entry when the event is
     * marked deleted, and otherwise add the event's object without first removing an existing
     * entry.
     */
    @Override
    TransferState scanEvents(long since, NorravioPath norravioPath) throws RequestException, NorravioObjectNotFoundException, ProcessAbortException {
        List<ObjectEvent> events = ConnectionApi.fetchEvents(norravioPath.getSandbox(), since);
        // keep only the newest event for every path below the scanned directory
        Map<String, ObjectEvent> latestEvents = new HashMap<>();
        for (ObjectEvent event : events) {
            if (this.isAborted()) {
                throw new ProcessAbortException(WeChatApi.decode(""));
            }
            NorravioPath eventPath = event.getPath();
            if (!norravioPath.isParent(eventPath, true)) {
                Logger.verbose("", String.valueOf(new StringBuilder().insert(0, ErrorStrings.decode("")).append(eventPath.getNorravioPath())));
                continue;
            }
            String key = eventPath.getNorravioPath();
            ObjectEvent known = latestEvents.get(key);
            if (known != null) {
                // Only a strictly greater version replaces the stored event. Example: versions 3,
                // 7, 5 for one path leave the version 7 event, and with equal versions the first
                // one seen stays.
                if (event.getVersion() > known.getVersion()) {
                    latestEvents.put(key, event);
                }
                continue;
            }
            latestEvents.put(key, event);
        }
        TransferState transferState = new TransferState(this, norravioPath);
        // Each cached record becomes a placeholder object holding only its path, version, time
        // and, for files, size. Directories add to the directory count; files add to the file
        // count and the bytes.
        for (DownloadedFavFileRecord meta : DownloadedFavFileDAO.listFileCachesWithSpecialFavorite(norravioPath)) {
            if (this.isAborted()) {
                throw new ProcessAbortException(WeChatApi.decode(""));
            }
            NorravioObject object;
            if (meta.isDir()) {
                object = new NorravioDirectory(0L, meta.getPath(), null, meta.getVersion(), 0L, null, new NorravioTime(meta.getLastModifiedTime()));
                transferState.addDirectory();
            } else {
                object = new NorravioFile(0L, meta.getPath(), null, meta.getVersion(), 0L, null, meta.getSize(), new NorravioTime(meta.getLastModifiedTime()));
                transferState.addFile();
                transferState.addBytes(((NorravioFile)object).getSize());
            }
            this.objects.add(object);
        }
        // HashMap iteration order is unspecified, so events for different paths are applied in no
        // fixed order; each path has exactly one event left here.
        for (Map.Entry<String, ObjectEvent> entry : latestEvents.entrySet()) {
            if (this.isAborted()) {
                throw new ProcessAbortException(ErrorStrings.decode(""));
            }
            ObjectEvent event = entry.getValue();
            Logger.verbose("", String.valueOf(new StringBuilder().insert(0, WeChatApi.decode("")).append(event.toString())));
            NorravioPath eventPath = event.getPath();
            // Linear search over objects, so this loop costs about events times objects
            // comparisons.
            NorravioObject existing = this.findObjectByPath(eventPath);
            switch (event.getOpType()) {
                case "ADD":
                case "EDIT":
                case "RESTORE":
                    if (existing != null) {
                        this.removeObject(transferState, existing);
                    }
                    this.addObject(transferState, this.toNorravioObject(event));
                    break;
                case "DELETE":
                    if (eventPath.equals(norravioPath)) {
                        throw new NorravioObjectNotFoundException(ErrorStrings.decode(""));
                    }
                    if (existing != null) {
                        this.removeObject(transferState, existing);
                    }
                    break;
                case "RENAME":
                case "MOVE":
                    if (event.isDeleted()) {
                        if (existing != null) {
                            this.removeObject(transferState, existing);
                        }
                        break;
                    }
                    this.addObject(transferState, this.toNorravioObject(event));
                    break;
                default:
                    // LOCK, UNLOCK and unknown operations change nothing
                    break;
            }
        }
        return transferState;
    }

    /**
     * writeOnlyPaths must be set before downloadFiles runs, because that method reads it to decide
     * which files to skip.
     */
    @Override
    protected void onStart() throws ProcessAbortException {
        this.writeOnlyPaths = this.collectWriteOnlyPaths();
        this.downloadFiles();
    }

    // Paths that need no download: write-only files and files whose cached version is current.
    private List<NorravioPath> collectWriteOnlyPaths() throws ProcessAbortException {
        // Records are copied into a LinkedList so matched ones can be removed, which shortens the
        // search for later files.
        List<DownloadedFavFileRecord> cached = new LinkedList<>(DownloadedFavFileDAO.listFileCachesWithSpecialFavorite(this.directory.getPath()));
        if (CollectionUtils.isEmpty(this.objects)) {
            return null;
        }
        List<NorravioPath> paths = new ArrayList<>();
        for (NorravioObject object : this.objects) {
            if (this.isAborted()) {
                throw new ProcessAbortException(ErrorStrings.decode(""));
            }
            if (object instanceof NorravioDirectory) continue;
            NorravioPath path = object.getPath();
            // Write-only files are listed whether or not a cached copy exists.
            if (path.getPermission().isWriteOnly()) {
                paths.add(path);
            }
            if (CollectionUtils.isEmpty(cached)) {
                continue;
            }
            for (DownloadedFavFileRecord meta : cached) {
                // Path and version must both match; a file whose version changed is not listed and
                // so gets downloaded. For a write-only file with a matching record, its favorite
                // cache entry is also deleted.
                if (meta.getPath().equals(path) && meta.getVersion() == object.getVersion()) {
                    // The record is removed during the for-each and the loop breaks at once, so
                    // the iterator is never advanced after the change; without the break a
                    // ConcurrentModificationException could be thrown.
                    cached.remove(meta);
                    paths.add(path);
                    if (path.getPermission().isWriteOnly()) {
                        FavoriteCacheManager.deleteFavoriteInTransaction(path, false);
                    }
                    break;
                }
            }
        }
        return paths;
    }

    /**
     * Directories and skipped files are reported at 100 percent with status 13 so the listener's
     * position still advances. Every other NorravioFile is downloaded with a callback that carries
     * its index. Example: for objects [dir, a.txt, b.txt], the reported indexes are 1, 2 and 3.
     */
    private void downloadFiles() throws ProcessAbortException {
        if (CollectionUtils.isEmpty(this.objects)) {
            return;
        }
        // the index reported to the listener is one-based
        int next;
        for (int index = 0; index < this.objects.size(); index = next) {
            if (this.isAborted()) {
                throw new ProcessAbortException(WeChatApi.decode(""));
            }
            next = index + 1;
            NorravioObject object = this.objects.get(index);
            if (object instanceof NorravioDirectory) {
                this.favorite.setCurrentDownloadingIndex(next);
                this.favorite.setCurrentDownloadingProgress(100);
                this.favorite.setSyncStatus(13);
                this.listener.onProgress(this.favorite);
            } else {
                List<NorravioPath> paths = this.writeOnlyPaths;
                if (paths != null && paths.contains(object.getPath())) {
                    this.favorite.setCurrentDownloadingIndex(next);
                    this.favorite.setCurrentDownloadingProgress(100);
                    this.favorite.setSyncStatus(13);
                    this.listener.onProgress(this.favorite);
                } else if (object instanceof NorravioFile) {
                    NorravioFile file = (NorravioFile)object;
                    this.downloadFile(file, new DownloadProgressCallback(this, file.getSize(), next));
                }
            }
        }
    }

    /**
     * Expands depth first. Each subdirectory is recorded in the downloaded-file table and expanded
     * before being added itself, so a directory appears in objects after its own contents. For
     * each child the method logs, calls onPrepared and checks for abort. Null children are
     * skipped, and a child that is neither directory nor file raises IllegalStateException.
     */
    private void expandDirectory(TransferState transferState, NorravioDirectory norravioDirectory) throws NorravioObjectNotFoundException, ProcessAbortException {
        ObjectListResult objectListResult;
        try {
            objectListResult = ObjectUtils.syncDirectory(norravioDirectory, NorravioTime.now());
        }
        catch (NullPointerException nullPointerException) {
            throw new ProcessAbortException(ErrorStrings.decode(""));
        }
        List<NorravioObject> children = objectListResult.getObjects();
        if (CollectionUtils.isEmpty(children)) {
            return;
        }
        for (NorravioObject object : children) {
            Logger.verbose("", String.valueOf(new StringBuilder().insert(0, WeChatApi.decode("")).append(this.describe())));
            this.listener.onPrepared(this.favorite);
            if (this.isAborted()) {
                throw new ProcessAbortException(ErrorStrings.decode(""));
            }
            if (object == null) continue;
            if (object instanceof NorravioDirectory) {
                transferState.addDirectory();
                DownloadedFavFileDAO.replace(object.getPath(), object.getVersion(), object.getModifyTime().getEpochTime());
                this.expandDirectory(transferState, (NorravioDirectory)object);
            } else {
                if (!(object instanceof NorravioFile)) {
                    throw new IllegalStateException(WeChatApi.decode(""));
                }
                transferState.addFile();
                transferState.addBytes(((NorravioFile)object).getSize());
            }
            this.objects.add(object);
        }
    }

    private NorravioObject findObjectByPath(NorravioPath norravioPath) {
        for (NorravioObject object : this.objects) {
            if (object.getPath().equals(norravioPath)) {
                return object;
            }
        }
        return null;
    }

    /**
     * removeLocalCopy runs even when the object is not in the list, but counts drop only when the
     * list actually held it. Any non-directory is cast to NorravioFile for its size.
     */
    private void removeObject(TransferState transferState, NorravioObject norravioObject) {
        Preconditions2.checkNotNull(transferState);
        Preconditions2.checkNotNull(norravioObject);
        this.removeLocalCopy(norravioObject);
        if (this.objects.remove(norravioObject)) {
            if (norravioObject instanceof NorravioDirectory) {
                transferState.removeDirectory();
                return;
            }
            transferState.removeFile();
            transferState.removeBytes(((NorravioFile)norravioObject).getSize());
        }
    }

    /**
     * ArrayList.add always returns true, so the counts always rise. Directories are also written
     * to the downloaded-file table with their version and modify time.
     */
    private void addObject(TransferState transferState, NorravioObject norravioObject) {
        Preconditions2.checkNotNull(transferState);
        Preconditions2.checkNotNull(norravioObject);
        if (this.objects.add(norravioObject)) {
            if (norravioObject instanceof NorravioDirectory) {
                DownloadedFavFileDAO.replace(norravioObject.getPath(), norravioObject.getVersion(), norravioObject.getModifyTime().getEpochTime());
                transferState.addDirectory();
                return;
            }
            transferState.addFile();
            transferState.addBytes(((NorravioFile)norravioObject).getSize());
        }
    }

}
