/*
 * Runs one sync pass for a favorited object, in a fixed order through run: toSync asks the server
 * for the sandbox's latest event id and compares it with the stored one, scanning collects file,
 * folder and size totals, synchronizing saves those totals and hands off to the subclass's
 * executeFavTask, and stop saves the new event id. mLatestEventId carries the server value from
 * toSync to stop. Each phase sets a status code on the favorite and reports it through Callback.
 * cancel only raises a flag and stops the active downloader, so long-running steps must check
 * isCancelled to end early.
 */
package norravio.android.service;

import androidx.annotation.NonNull;

import java.io.File;

import norravio.android.NorravioGlobalHelper;
import norravio.android.cache.CacheType;
import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.Preconditions;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.common.exceptions.ProcessAbortException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.connection.NorravioRequestHelper;
import norravio.android.connection.ObjectEvent;
import norravio.android.connection.SlowProgressCallback;
import norravio.android.dao.FavoriteObject;
import norravio.android.dao.FavoriteObjectDAO;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.NorravioObjectDAO;
import norravio.android.delegate.FavoriteManager;
import norravio.android.delegate.FileDownloader;
import norravio.android.delegate.RemoteFileDownloader;
import norravio.android.lansync.LANSyncContext;
import norravio.android.lansync.LANSyncDownloader;
import norravio.android.lansync.LANSyncFailedException;
import norravio.android.utils.LogUtils;

public abstract class FavoriteNsObjectTask<NS extends NorravioObject> {

    private static final String TAG = "FavoriteNsObjectTask";
    NS mFavTarget;
    private long mLatestEventId;
    protected FavoriteObject mFavoriteObject;
    private boolean isCancelled = false;
    private boolean isCacheFile = false;
    protected Callback mCallback;
    private FileDownloader mFileDownloader;

    public FavoriteNsObjectTask(@NonNull NS target,
                                @NonNull FavoriteObject fav,
                                @NonNull Callback callback) {
        Preconditions.checkNotNull(target);
        Preconditions.checkNotNull(fav);
        // The target and the favorite record must describe the same path, because the scan runs on
        // the target's path while the results are written to the record.
        Preconditions.checkArgument(target.getPath().equals(fav.getPath()));
        Preconditions.checkNotNull(callback);

        mFavTarget = target;
        mFavoriteObject = fav;
        mCallback = callback;
    }


    /**
     * 尝试在LAN内下载
     */
    private LANSyncDownloader downloaderLan(NorravioFile nsFile, SlowProgressCallback callback)
            throws LANSyncFailedException, ProcessAbortException {
        // Returns null if the NullPointerException below is swallowed while the task is not
        // cancelled.
        LANSyncDownloader lanSyncDownloader = null;
        try {
            LANSyncContext context = NorravioGlobalHelper.instance().getLANSyncContext();
            long sandboxId = nsFile.getPath().getSandbox().getSandboxId();
            LANSyncContext.SandboxLANSyncInfo lanSyncInfo = context.getSandboxLANSyncInfo(sandboxId, false);
            lanSyncDownloader = new LANSyncDownloader(nsFile, lanSyncInfo, callback);
            lanSyncDownloader.setOnlyWifi(true);
        } catch (NullPointerException e) {
            // A NullPointerException raised after cancel is reported as an abort, so run routes it
            // to onCancel and not onFailed.
            if (isCancelled()) {
                throw new ProcessAbortException("downloaderLan canceled");
            }
            e.printStackTrace();
        }
        return lanSyncDownloader;
    }

    /**
     * NOTE: 下载远程服务器文件
     */
    private FileDownloader downloaderRemote(NorravioFile nsFile, SlowProgressCallback callback)
            throws ProcessAbortException {
        RemoteFileDownloader remoteFileDownloader = null;
        try {
            remoteFileDownloader = new RemoteFileDownloader(nsFile,
                    CacheType.ORIGINAL, callback, null);
            remoteFileDownloader.setOnlyWifi(true);
        } catch (NullPointerException e) {
            if (isCancelled()) {
                throw new ProcessAbortException("downloaderRemote canceled");
            }
            e.printStackTrace();
        }
        return remoteFileDownloader;
    }

    /**
     * 下载缩略图; 请求异常直接忽略
     */
    private void downloadThumbnail(NorravioFile nsFile) throws ProcessAbortException {
        try {
            // Both thumbnail cache variants are fetched one after the other. If the first request
            // throws, the second is skipped.
            new RemoteFileDownloader(nsFile, CacheType.THUMB_CROP_MEDIUM, null, null).run();
            new RemoteFileDownloader(nsFile, CacheType.THUMB_FIT_MEDIUM, null, null).run();
        } catch (RequestException e) {
            // A missing thumbnail is expected and is not logged. Every request error is swallowed,
            // so a thumbnail problem never stops the main file download.
            if (!"ObjectNotFound".equals(e.getErrorCode())) {
                e.printStackTrace();
            }
            /// NOTE: 不进行其他处理
        } catch (NullPointerException e) {
            if (isCancelled()) {
                throw new ProcessAbortException("downloadThumbnail canceled");
            }
            e.printStackTrace();
        }
    }

    public void run() {
        boolean isContinue = false;
        try {
            // toSync returns false when nothing has changed. stop still runs so the status and the
            // onStop callback are reported.
            isContinue = toSync();
            if (!isContinue) {
                stop();
                return;
            }
        } catch (RequestException e) {
            if ("SandboxNotFound".equals(e.getErrorCode())) {
                // The assignment sets isCacheFile to true and passes that value to onCancel. Other
                // request errors are only printed and end the run with no callback.
                mCallback.onCancel(mFavoriteObject, isCacheFile = true);
            } else {
                e.printStackTrace();
            }
            return;
        } catch (ConnectionException e) {
            LogUtils.e(TAG, "toSync-ConnectionException: " + getDisplayName());
            failed(e);
            return;
        } catch (Exception e) {
            LogUtils.e(TAG, "", e);
            failed(e);
            return;
        }

        Statistic statistic;
        try {
            statistic = scanning(mFavTarget.getPath());
        } catch (ConnectionException e) {
            failed(e);
            return;
        } catch (ProcessAbortException e) {
            mCallback.onCancel(mFavoriteObject, isCacheFile);
            return;
        } catch (NorravioObjectNotFoundException e) {
            // The favorite's target no longer exists, so the favorite is purged before the cancel
            // is reported.
            FavoriteManager.purgeFavorite(mFavoriteObject.getPath(), mFavoriteObject.isDir());
            mCallback.onCancel(mFavoriteObject, isCacheFile);
            return;
        } catch (Exception e) {
            LogUtils.e(TAG, "", e);
            failed(e);
            return;
        }
        // When the subclass returns a null Statistic, saving totals and the subclass task are
        // skipped, but stop still saves the event id.
        if (statistic != null) {
            try {
                synchronizing(statistic);
            } catch (ConnectionException e) {
                failed(e);
                return;
            } catch (ProcessAbortException e) {
                mCallback.onCancel(mFavoriteObject, isCacheFile);
                return;
            } catch (Exception e) {
                LogUtils.e(TAG, "", e);
                failed(e);
                return;
            }
        }

        stop();
    }

    public void cancel(boolean hasCache) {
        isCancelled = true;
        // Cancelling does not report anything directly. The flag and hasCache are read later when
        // an abort reaches onCancel.
        isCacheFile = hasCache;
        if (mFileDownloader != null) {
            // Only the downloader most recently assigned by downloadFile is stopped. Work running
            // between downloads is stopped only through isCancelled checks.
            mFileDownloader.cancel();
        }
    }

    NS getFavTarget() {
        return mFavTarget;
    }

    protected abstract void executeFavTask() throws ProcessAbortException;

    public boolean isCancelled() {
        return isCancelled;
    }

    private boolean toSync() throws ConnectionException, RequestException {
        Preconditions.checkNotNull(
                mFavoriteObject, "toSync: " + mFavTarget.getPath().getNorravioPath());

        mFavoriteObject.setSyncStatus(329);
        mCallback.onToSync(mFavoriteObject);
        mLatestEventId = fetchLatestEventId(mFavTarget.getPath().getSandbox());
        long latestEventId = mFavoriteObject.getLatestEventId();
        String displayName = getDisplayName();
        LogUtils.d(TAG, "toSync - " + displayName +
                String.format(" Remote:%s, Local:%s", mLatestEventId, latestEventId));

        // The sync goes ahead when the ids differ or when the server reports 0. For example, local
        // 42 and remote 42 skip the sync, remote 43 syncs, and remote 0 always syncs.
        return latestEventId != mLatestEventId || mLatestEventId == 0;
    }

    private Statistic scanning(@NonNull NorravioPath basePath)
            throws ProcessAbortException, NorravioObjectNotFoundException {
        mFavoriteObject.setSyncStatus(9);
        // The scan timestamp is taken before the scan starts, not when it ends.
        mFavoriteObject.setScannedAt(NorravioTime.now());
        mCallback.onScanning(mFavoriteObject);

        return scanDescendants(basePath);
    }

    private void synchronizing(Statistic statistic) throws ProcessAbortException {
        syncFavObject(statistic);
        // The totals are written to the database before the subclass task runs, so they are stored
        // even if that task is later aborted.
        executeFavTask();
    }

    private void stop() {
        long latestEventId = mFavoriteObject.getLatestEventId();
        String displayName = getDisplayName();
        LogUtils.d(TAG, "stop - " + displayName +
                String.format(" Remote:%s, Local:%s", mLatestEventId, latestEventId));
        // The server id is written only if it differs from the stored one. This avoids a database
        // write after a no-change run.
        if (mLatestEventId != latestEventId) {
            mFavoriteObject.setLatestEventId(mLatestEventId);
            FavoriteObjectDAO.update(
                    NorravioGlobalHelper.instance().getDB(),
                    mFavoriteObject);
        }
        mFavoriteObject.setSyncStatus(615);
        mCallback.onStop(mFavoriteObject);
    }

    protected String getDisplayName() {
        return mFavTarget.getPath().getDisplayName();
    }

    private void failed(Exception e) {
        mFavoriteObject.setSyncStatus(121);
        mCallback.onFailed(mFavoriteObject, e);
    }

    /**
     * Turns byte counts into whole percentages for subclasses. size is the expected total.
     */
    abstract class ProgressCallback extends SlowProgressCallback {
        private long size;

        ProgressCallback(long size) {
            this.size = size;
        }

        @Override
        protected void onSlowProgress(long count) {
            // This is checked first so an exact finish reports 100. It also covers size 0 with
            // count 0, which avoids dividing by zero.
            if (count == size) {
                onPercentage(100);
            } else if (count >= size) { /// NOTE: 如果进度超过最大值则出错
                // Only a count above size gets here, since equality was handled above.
                throw new IllegalStateException("count should not be more than size.");
            } else {
                double percentage = (((double) count) * 1) / size;
                // The cast truncates. For example, count 150 of size 200 gives 0.75 and reports
                // 75, while 199 of 200 reports 99.
                onPercentage((int) (percentage * 100));
            }
        }

        protected abstract void onPercentage(int percentage);
    }

    private Statistic scanDescendants(NorravioPath basePath)
            throws ProcessAbortException, NorravioObjectNotFoundException {
        long currentEventId = mFavoriteObject.getLatestEventId();

        // A stored id above 0 allows an incremental scan from that event. With no stored id, the
        // scan falls back to a full listing.
        if (currentEventId > 0) {
            try {
                return tryToGetEvents(currentEventId, basePath);
            } catch (RequestException e) {
                // TooManyEvents is an expected reason to fall back and is not logged. Any request
                // error falls through to the full listing below.
                if (!"TooManyEvents".equals(e.getErrorCode())) {
                    e.printStackTrace();
                }
            }
        }

        // A NorravioObjectNotFoundException from the event scan is not caught here. It propagates
        // so run can purge the favorite.
        return tryToListDir(basePath);
    }

    abstract Statistic tryToListDir(NorravioPath basePath)
            throws ProcessAbortException;

    abstract Statistic tryToGetEvents(long lastCursor, NorravioPath basePath)
            throws RequestException, NorravioObjectNotFoundException, ProcessAbortException;

    protected final File downloadFile(NorravioFile nsFile, SlowProgressCallback callback)
            throws ProcessAbortException {
        LogUtils.d(TAG, "downloadFile: " + nsFile.getPath().getDisplayName());
        File remoteFile = null;
        try {
            // LAN is tried first. If downloaderLan throws LANSyncFailedException, thumbnails are
            // skipped, because the fallback below does not fetch them.
            mFileDownloader = downloaderLan(nsFile, callback);
            if (nsFile.hasThumbnail()) { /// NOTE: 下载缩略图不需返回值
                downloadThumbnail(nsFile);
            }
            // The file is always requested over the network only after the thumbnail requests
            // finish.
            remoteFile = mFileDownloader.run();
        } catch (LANSyncFailedException e) {
            // mFileDownloader is replaced so that cancel reaches the remote downloader too. Its
            // run is outside the try, so a remote failure propagates to the caller.
            mFileDownloader = downloaderRemote(nsFile, callback);
            remoteFile = mFileDownloader.run();
        }
        return remoteFile;
    }

    public NorravioPath getPath() {
        return mFavTarget.getPath();
    }

    /**
     * 保存同步文件大小, 数量, 目录的信息到数据库
     */
    private void syncFavObject(Statistic statistic) {
        mFavoriteObject.setDownloadedAt(NorravioTime.now());
        mFavoriteObject.setNumberOfFiles(statistic.numberOfFiles);
        mFavoriteObject.setNumberOfFolders(statistic.numberOfFolders);
        mFavoriteObject.setTotalSize(statistic.totalSize);
        mFavoriteObject.setDir(statistic.isDir);
        // The totals and the isDir flag are saved right away with the download time, apart from
        // the event id that stop writes later.
        FavoriteObjectDAO.update(NorravioGlobalHelper.instance().getDB(), mFavoriteObject);
    }

    /**
     * Running totals for one scan, filled in by the subclass scanners and stored by syncFavObject.
     */
    class Statistic {
        final NorravioPath targetPath;
        int numberOfFiles;
        int numberOfFolders;
        long totalSize;
        boolean isDir;

        Statistic(NorravioPath targetPath) {
            this.targetPath = targetPath;
            // The root is always a directory and is never looked up in the database.
            if (targetPath.isRoot()) {
                isDir = true;
            } else {
                NorravioObject no = NorravioObjectDAO.get(targetPath);
                // If no local record is found, the instanceof test fails and the target is counted
                // as a file.
                isDir = no instanceof NorravioDirectory;
            }
        }

        void increaseNumberOfFiles() {
            ++numberOfFiles;
        }

        void increaseNumberOfFolders() {
            ++numberOfFolders;
        }

        void increaseTotalSize(long appendSize) {
            totalSize += appendSize;
        }

        void decreaseNumberOfFolders() {
            // The decrease methods clamp at zero. Events can remove items that were never counted,
            // so a single decrease from 0 leaves 0 instead of -1.
            --numberOfFolders;
            if (numberOfFolders < 0) {
                numberOfFolders = 0;
            }
        }

        void decreaseNumberOfFiles() {
            --numberOfFiles;
            if (numberOfFiles < 0) {
                numberOfFiles = 0;
            }
        }

        void decreaseTotalSize(long deductSize) {
            totalSize -= deductSize;
            // For example, removing 500 bytes from a total of 300 gives 0, not -200.
            if (totalSize < 0) {
                totalSize = 0;
            }
        }
    }

    private long fetchLatestEventId(NSSandbox sandbox) throws RequestException {
        // The sandbox's magic value is sent together with its id in the request.
        return NorravioRequestHelper.getLatestEventId(sandbox.getSandboxId(), sandbox.getMagic());
    }

    /**
     * The caller picks T. The cast is unchecked, so T must match the kind the event describes:
     * NorravioDirectory when isDir(), otherwise NorravioFile.
     */
    static <T extends NorravioObject> T convertEventToObject(@NonNull ObjectEvent oe) {
        Preconditions.checkNotNull(oe);

        NorravioObject object;
        if (oe.isDir()) {
            // The directory builder takes no size from the event, unlike the file branch below,
            // which also copies the size and hash.
            NorravioDirectory.Builder builder = new NorravioDirectory.Builder(
                    oe.getPath(),
                    oe.getTimestamp(),
                    oe.getVersion(),
                    0L,
                    NorravioTime.now());
            builder.setOtherAttr(oe.getExAttr());
            object = builder.build();
        } else {
            NorravioFile.Builder builder = new NorravioFile.Builder(
                    oe.getPath(),
                    oe.getTimestamp(),
                    oe.getVersion(),
                    oe.getSize(),
                    0L,
                    NorravioTime.now());
            builder.setOtherAttr(oe.getExAttr());
            builder.setHash(oe.getHash());
            object = builder.build();
        }

        // A wrong type choice is not caught here. It surfaces as a ClassCastException where the
        // caller uses the result.
        return (T) object;
    }

    public interface Callback {
        /**
         * 当调用run方法之后将始终触发
         */
        void onToSync(FavoriteObject fav);

        void onScanning(FavoriteObject fav);

        void onSynchronizing(FavoriteObject fav);

        void onStop(FavoriteObject fav);

        void onFailed(FavoriteObject fav, Exception e);

        /**
         * cacheFile passes on the value given to cancel, or true when the sandbox was not found.
         */
        void onCancel(FavoriteObject favoriteObject, boolean cacheFile);
    }
}
