package norravio.android.service;

import java.io.File;

import norravio.android.NorravioGlobalHelper;
import norravio.android.cache.CacheType;
import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.common.exceptions.ProcessAbortException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.connection.NorravioRequestHelper;
import norravio.android.connection.ObjectEvent;
import norravio.android.connection.SlowProgressCallback;
import norravio.android.connection.ThrottledProgressListener;
import norravio.android.dao.DownloadedFavFileDAO;
import norravio.android.dao.FavoriteObject;
import norravio.android.dao.FavoriteObjectDAO;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.delegate.FavoriteManager;
import norravio.android.delegate.FileDownloader;
import norravio.android.delegate.RemoteFileDownloader;
import norravio.android.lansync.LANSyncContext;
import norravio.android.lansync.LANSyncDownloader;
import norravio.android.lansync.LANSyncFailedException;
import norravio.android.utils.Logger;

/**
 * One favorite's sync as FavoriteService runs it: checks the sandbox's latest event id against the one the
 * favorite last saw, scans what changed (from the events when it can, else by listing), saves the totals and
 * downloads. Each phase is reported to the listener; a task ends in onPaused (done or nothing to do),
 * onFailed, or onResult (the favorite is gone or was dropped; true when its local files go too).
 */
abstract class FavoriteTransfer<T extends NorravioObject> {

    private static final String TAG = "FavoriteTransfer";

    T directory;
    final FavoriteObject favorite;
    final FavoriteTaskListener listener;
    private final boolean acceptThirdPartyNetwork;
    private long latestEventId;
    private volatile boolean aborted;
    private volatile boolean dropCache;
    private FileDownloader downloader;

    FavoriteTransfer(T target, FavoriteObject favorite, FavoriteTaskListener listener,
            boolean acceptThirdPartyNetwork) {
        Preconditions2.checkNotNull(target);
        Preconditions2.checkNotNull(favorite);
        Preconditions2.checkNotNull(listener);
        this.directory = target;
        this.favorite = favorite;
        this.listener = listener;
        this.acceptThirdPartyNetwork = acceptThirdPartyNetwork;
    }

    /** Lists the target on the server and counts what it holds. */
    abstract TransferState buildTransferState(NorravioPath path) throws ProcessAbortException;

    /** Counts the target from the events since the given event id. */
    abstract TransferState scanEvents(long since, NorravioPath path)
            throws RequestException, NorravioObjectNotFoundException, ProcessAbortException;

    /** Downloads what the scan found. */
    protected abstract void onStart() throws ProcessAbortException;

    T getDirectory() {
        return directory;
    }

    boolean isAborted() {
        return aborted;
    }

    /** Stops the task at its next check; with dropCache the favorite's local files are removed too. */
    void setBackground(boolean dropCache) {
        this.dropCache = dropCache;
        aborted = true;
        if (downloader != null) {
            downloader.cancel();
        }
    }

    String describe() {
        return directory.getPath().getDisplayName();
    }

    void execute() {
        try {
            favorite.setSyncStatus(329);
            listener.onStarted(favorite);
            NSSandbox sandbox = directory.getPath().getSandbox();
            latestEventId = NorravioRequestHelper.getLatestEventId(sandbox.getSandboxId(), sandbox.getMagic());
            if (latestEventId == favorite.getLatestEventId() && latestEventId != 0) {
                stop();
                return;
            }
        } catch (RequestException e) {
            if ("SandboxNotFound".equals(e.getErrorCode())) {
                listener.onResult(favorite, true);
            } else {
                failed(e);
            }
            return;
        } catch (Exception e) {
            failed(e);
            return;
        }

        try {
            favorite.setSyncStatus(9);
            favorite.setScannedAt(NorravioTime.now());
            listener.onPrepared(favorite);
            TransferState state = scan(directory.getPath());
            if (state != null) {
                favorite.setDownloadedAt(NorravioTime.now());
                favorite.setNumberOfFiles(state.files);
                favorite.setNumberOfFolders(state.directories);
                favorite.setTotalSize(state.bytes);
                favorite.setDir(state.isDirectory);
                FavoriteObjectDAO.update(NorravioGlobalHelper.instance().getDB(), favorite);
                onStart();
            }
        } catch (ProcessAbortException e) {
            listener.onResult(favorite, dropCache);
            return;
        } catch (NorravioObjectNotFoundException e) {
            // Gone on the server: the favorite and its files go too.
            FavoriteManager.purgeFavorite(favorite.getPath(), favorite.isDir());
            listener.onResult(favorite, true);
            return;
        } catch (Exception e) {
            failed(e);
            return;
        }
        stop();
    }

    private TransferState scan(NorravioPath path)
            throws ProcessAbortException, NorravioObjectNotFoundException {
        long since = favorite.getLatestEventId();
        if (since > 0) {
            try {
                return scanEvents(since, path);
            } catch (RequestException e) {
                // Too many events or another refusal: a full listing follows.
                Logger.w(TAG, describe() + ": " + e.getErrorCode());
            }
        }
        return buildTransferState(path);
    }

    private void stop() {
        if (latestEventId != favorite.getLatestEventId()) {
            favorite.setLatestEventId(latestEventId);
            FavoriteObjectDAO.update(NorravioGlobalHelper.instance().getDB(), favorite);
        }
        favorite.setSyncStatus(615);
        listener.onPaused(favorite);
    }

    private void failed(Exception e) {
        favorite.setSyncStatus(121);
        listener.onFailed(favorite, e);
    }

    /** Downloads the file into the favorite's cache, from a LAN peer when one has it, else from the server. */
    protected final File downloadFile(NorravioFile file, final ThrottledProgressListener progress)
            throws ProcessAbortException {
        if (aborted) {
            throw new ProcessAbortException(describe());
        }
        SlowProgressCallback callback = new SlowProgressCallback() {
            @Override
            public void onProgress(long totalBytesRead, boolean forceRefresh) {
                progress.report(totalBytesRead, forceRefresh);
            }

            @Override
            protected void onSlowProgress(long totalBytesRead) {
            }
        };
        try {
            LANSyncContext context = NorravioGlobalHelper.instance().getLANSyncContext();
            LANSyncContext.SandboxLANSyncInfo info = context.getSandboxLANSyncInfo(
                    file.getPath().getSandbox().getSandboxId(), false);
            downloader = new LANSyncDownloader(file, info, callback);
            downloader.setOnlyWifi(!acceptThirdPartyNetwork);
            return downloader.run();
        } catch (LANSyncFailedException | NullPointerException e) {
            if (aborted) {
                throw new ProcessAbortException(describe());
            }
            downloader = new RemoteFileDownloader(file, CacheType.ORIGINAL, callback, null);
            downloader.setOnlyWifi(!acceptThirdPartyNetwork);
            return downloader.run();
        }
    }

    /** The object an event describes, as the favorite's scan keeps it. */
    protected NorravioObject toNorravioObject(ObjectEvent event) {
        return FavoriteNsObjectTask.convertEventToObject(event);
    }

    /** Drops the local record of an object that left the favorite. */
    protected void removeLocalCopy(NorravioObject object) {
        DownloadedFavFileDAO.delete(object.getPath());
    }
}
