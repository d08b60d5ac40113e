/*
 * Keeps favorited paths downloaded on the device. Each queued intent names one favorite. The
 * service checks it, refreshes its contents from a supplied event list or from a recursive
 * directory listing, and then fetches new or newer files, first through LAN sync and then from the
 * remote server when Wi‑Fi is up. Per-favorite state sits in instance fields that onHandleIntent
 * resets for each run. The result map, manual flag and remote-list counter last for the whole
 * service instance, and onDestroy reads them for analytics. Progress and final status go as
 * Messages to a handler that a bound client installs through FavoriteServiceBinder.
 */
package norravio.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import norravio.android.NorravioGlobalHelper;
import norravio.android.cache.CacheType;
import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.Preconditions;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.connection.ObjectEvent;
import norravio.android.connection.ObjectMetadata;
import norravio.android.connection.SlowProgressCallback;
import norravio.android.dao.DownloadedFavFileDAO;
import norravio.android.dao.DownloadedFavFileRecord;
import norravio.android.dao.FavoriteObject;
import norravio.android.dao.FavoriteObjectDAO;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.NorravioObjectDAO;
import norravio.android.delegate.FavoriteManager;
import norravio.android.delegate.RemoteFileDownloader;
import norravio.android.delegate.RemoteFileDownloaderByEvent;
import norravio.android.fragment.FavoriteFragment;
import norravio.android.lansync.LANSyncContext;
import norravio.android.lansync.LANSyncDownloader;
import norravio.android.lansync.LANSyncDownloaderByEvent;
import norravio.android.lansync.LANSyncFailedException;
import norravio.android.utils.DirectoryUtils;
import norravio.android.utils.GAEventCategory;
import norravio.android.utils.NorravioNetUtils;
import norravio.android.utils.NorravioObjectUtils;

/**
 * 收藏功能的后台服务
 */
@Deprecated
public class FavoriteSyncService extends IntentService {
    /**
     * Log tag taken from the simple class name, shared by every Log call below.
     */
    private static final String TAG = FavoriteSyncService.class.getSimpleName();
    private static final int LAN_SYNC_LIST_RETRY_TIME = 2;
    /**
     * Public limit on remote list calls; the listing methods shown here only count remote calls
     * and never compare the count against this value.
     */
    public static final int MAX_REMOTE_SERVER_LIST_THRESHOLD = 20;
    // Request keys for Intent
    public static final String REQUEST_KEY_FAV_ID = "fav_id";
    /**
     * Boolean extra; once any intent sets it, the manual flag stays true for the rest of this
     * service instance.
     */
    public static final String REQUEST_KEY_IS_MANUAL = "is_manual";
    /**
     * Parcelable ArrayList extra holding the ObjectEvent list that the event-based path consumes.
     */
    public static final String REQUEST_KEY_EVENTS = "events";

    /* 结果通知器。FavoriteSyncService实例会将同步进度和结果消息通知给这个handler */
    private final AtomicReference<FavoriteFragment.FavoriteNotifyHandler> mNotifyHandler = new AtomicReference<FavoriteFragment.FavoriteNotifyHandler>();

    /* 收藏ID到本次同步结果的映射表 */
    private final AtomicReference<Map<Long, Integer>> mIdToFavSyncResult = new AtomicReference<Map<Long, Integer>>(
            Collections.synchronizedMap(new HashMap<Long, Integer>())
            );

    /* 当前同步任务上下文的环境变量 */
    private FavoriteObject mCurFavObj;
    /**
     * Events from the intent being handled; they are read only by listAndMergeCurrentFavByEvents
     * through getToDownLoadListForEvents.
     */
    private List<ObjectEvent> mLatestEvents;
    /**
     * LAN sync info for the sandbox of the current favorite, loaded before any listing and handed
     * to every LAN downloader.
     */
    private LANSyncContext.SandboxLANSyncInfo mCurSndLANSyncInfo;
    /**
     * Sticky flag: compareAndSet(false, ...) in onHandleIntent can only move it from false to
     * true, never back.
     */
    private final AtomicBoolean mIsManual = new AtomicBoolean();
    /**
     * Counts remote list calls across all intents; onDestroy uses zero versus non-zero to choose
     * the analytics label.
     */
    private final AtomicInteger mRemoteListCounter = new AtomicInteger();

    /**
     * Running totals for the current favorite. onHandleIntent zeroes them, the recursive walks add
     * to them, and they are written to the FavoriteObject.
     */
    private int  mCurNumberOfFiles;
    private int  mCurNumberOfFolders;
    private long mCurTotalSize;


    /**
     * The string becomes the name of the IntentService worker thread, which handles queued intents
     * one at a time.
     */
    public FavoriteSyncService() {
        super("Favorite Sync Service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra gives -1, and the guard below treats that as no request.
        long favId = intent.getLongExtra(REQUEST_KEY_FAV_ID, -1);
        // compareAndSet only sets the flag when it is still false, so one manual request marks the
        // whole service lifetime as manual.
        mIsManual.compareAndSet(false, intent.getBooleanExtra(REQUEST_KEY_IS_MANUAL, false));
        mLatestEvents = intent.getParcelableArrayListExtra(REQUEST_KEY_EVENTS);
        // A favorite that already has a stored result in this instance is skipped, so each
        // favorite id is synced at most once per service lifetime.
        if (favId == -1 || mIdToFavSyncResult.get().containsKey(favId)) {
            return;
        }
        // Returns early if the favorite row is gone or its path is no longer a favorite; in that
        // case no status is recorded or sent.
        mCurFavObj = FavoriteObjectDAO.get(favId);
        if (mCurFavObj == null || !FavoriteManager.isFavorite(mCurFavObj.getPath())) {
            return;
        }
        // Reset the shared counters before the walk adds to them again; the instance persists
        // between intents.
        mCurNumberOfFiles = 0;
        mCurNumberOfFolders = 0;
        mCurTotalSize = 0;

        /* 为当前收藏的同步过程加载LAN Sync信息 */
        try {
            // forceReload is false here, so cached sandbox LAN info may be reused.
            loadCurrentLANSyncInfo(false);
        } catch (FailedLoadingPeer e) {
            Log.i(TAG, "Failed loading peer", e);
            // Peer-loading failure ends the run with status 121, stored in the result map and sent
            // to the handler.
            onSyncEnd(121);
            return;
        }

        // Tells the handler that scanning has begun (status 9) before any listing or download.
        sendScanMsg();

        List<DownloadedFavFileRecord> records = DownloadedFavFileDAO.listFileCachesWithSpecialFavorite(mCurFavObj.getPath());
        // Sum of recorded sizes for files already downloaded under this favorite; used only to
        // choose the sync path.
        Long localFileSize = 0L;
        for (DownloadedFavFileRecord record : records) {
            localFileSize += record.getSize();
        }
        // The event path is tried only when local copies exist, the last listing-based run did not
        // fail, and their total size is positive. If it returns false the full listing runs, and
        // its onSyncEnd then replaces any status the event path already stored.
        if (records.size() > 0 && !mCurFavObj.isFailByListDir() && localFileSize > 0) {
            if (!listAndMergeCurrentFavByEvents()) {
                listAndMergeCurrentFavByListDir();
            }
        }else {
            listAndMergeCurrentFavByListDir();
        }
    }

    /**
     * 根据事件列表下载版本更新的文件和新增的文件，并更新本地条目；最后将本次操作结果返回。
     */
    private boolean listAndMergeCurrentFavByEvents() {
        // Computed first because it also deletes records for deleted events, before any check
        // below can end the run.
        List<ObjectEvent> filesToDownload = getToDownLoadListForEvents(mLatestEvents);
        SQLiteDatabase db = NorravioGlobalHelper.instance().getDB();
        db.beginTransaction();
        try {
            // Re-checks the favorite inside the transaction; returning here ends the transaction
            // without marking it successful, so nothing is committed.
            if (!FavoriteManager.isFavorite(mCurFavObj.getPath())) {
                onSyncEnd(121);
                return false;
            }
            mCurFavObj.setScannedAt(NorravioTime.now());
            // At this point the counters still hold the zeros set in onHandleIntent. The real
            // totals are recomputed from the download records after the loop.
            mCurFavObj.setNumberOfFiles(mCurNumberOfFiles);
            mCurFavObj.setNumberOfFolders(mCurNumberOfFolders);
            mCurFavObj.setTotalSize(mCurTotalSize);
            FavoriteObjectDAO.update(db, mCurFavObj);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        long totalSizeToDownload = 0;
        for (ObjectEvent e: filesToDownload) {
            totalSizeToDownload += (e.getSize());
        }
        // The storage check compares the full pending byte count with free external storage and
        // ends with status 994 when it does not fit.
        long spaceLeftToDownload = totalSizeToDownload;

        if (spaceLeftToDownload > DirectoryUtils.getAvailableExternalStorage()) {
            onSyncEnd(994);
            return false;
        }
        // With folders at zero here, total equals the event count and successful starts at 0. For
        // example, 3 events give indices 1, 2 and 3 out of 3.
        final int total = filesToDownload.size() - mCurNumberOfFolders;
        int successful = total - filesToDownload.size();
        /*
         * 遍历需要下载的文件列表，下载文件并标记已下载的文件
         */
        for (ObjectEvent event : filesToDownload) {
            final long nsFileSize = event.getSize();
            // Captured as a final value so the anonymous callback reports a fixed position even as
            // successful grows.
            final int currentIndex = successful + 1;
            if (downloadFileByEvent(event, new SlowProgressCallback() {
                @Override
                public void onSlowProgress(long count) {
                    // A zero-byte file cannot give a ratio, so it reports 100% on the first
                    // callback, the one with count 0. Otherwise the percentage is 100*count/size;
                    // for example 50 of 200 bytes gives 25.
                    if (nsFileSize == 0) {
                        if (count == 0) {
                            sendProgressMsg(currentIndex, total, 100);
                        }
                    } else {
                        sendProgressMsg(currentIndex, total, (int) (100 * count / nsFileSize));
                    }
                }
            }, currentIndex, total)) {
                successful++;
            } else {
                // The first failed download stops the loop with status 121. Files fetched before
                // it keep their records.
                onSyncEnd(121);
                return false;
            }
        }
        // Totals are rebuilt from the download records after the downloads, not from the events,
        // so the favorite reflects what is actually stored locally.
        List<DownloadedFavFileRecord> records = DownloadedFavFileDAO.listFileCachesWithSpecialFavorite(mCurFavObj.getPath());
        mCurNumberOfFiles = records.size();
        mCurNumberOfFolders = 0;
        mCurTotalSize = 0;
        for (DownloadedFavFileRecord record:records) {
            mCurTotalSize += record.getSize();
        }
        mCurFavObj.setDownloadedAt(NorravioTime.now());
        mCurFavObj.setNumberOfFiles(mCurNumberOfFiles);
        mCurFavObj.setNumberOfFolders(mCurNumberOfFolders);
        mCurFavObj.setTotalSize(mCurTotalSize);
        // This update runs outside any transaction, on the shared database handle.
        FavoriteObjectDAO.update(NorravioGlobalHelper.instance().getDB(), mCurFavObj);
        // Status 615 is the one onDestroy treats as success.
        onSyncEnd(615);
        return true;
    }

    /**
     * Full refresh path: it walks the remote tree, saves scan stats, picks new or newer files and
     * downloads them. It sets the fail-by-list-dir flag that decides which path the next run
     * takes.
     */
    private void listAndMergeCurrentFavByListDir() {
        /*
         * 遍历本地内容和远程目录树，得到远端目录最新的内容
         */
        List<NorravioObject> allChildrenOfFavObj;
        try {
            // Any exception from the walk, including a failed state check, ends the run with
            // status 121 before anything is written.
            allChildrenOfFavObj = listAndMergeCurrentFav();
        } catch (Exception e) {
            Log.i(TAG, "Failed to list and merge favorite", e);
            onSyncEnd(121);
            return;
        }

        SQLiteDatabase db = NorravioGlobalHelper.instance().getDB();
        db.beginTransaction();
        try {
            // Same guard as the event path: the favorite may have been removed while the listing
            // ran.
            if (!FavoriteManager.isFavorite(mCurFavObj.getPath())) {
                onSyncEnd(121);
                return;
            }
            mCurFavObj.setScannedAt(NorravioTime.now());
            mCurFavObj.setNumberOfFiles(mCurNumberOfFiles);
            mCurFavObj.setNumberOfFolders(mCurNumberOfFolders);
            mCurFavObj.setTotalSize(mCurTotalSize);
            FavoriteObjectDAO.update(db, mCurFavObj);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        /*
         * 检查本地储存是否足够用于下载文件
         */
        List<NorravioFile> filesToDownload = getToDownloadList(allChildrenOfFavObj);

        long totalSizeToDownload = 0;
        for (NorravioFile nf: filesToDownload) {
            totalSizeToDownload += nf.getSize();
        }
        // Nothing is deducted from this value, so the check needs the whole pending download to
        // fit at once.
        long spaceLeftToDownload = totalSizeToDownload;
        if (spaceLeftToDownload > DirectoryUtils.getAvailableExternalStorage()) {
            onSyncEnd(994);
            return;
        }

        /*
         * 遍历需要下载的文件列表，下载文件并标记已下载的文件
         */
        final int total = allChildrenOfFavObj.size() - mCurNumberOfFolders;
        int successful = total - filesToDownload.size();
        for (NorravioFile nsFile: filesToDownload) {
            final long nsFileSize = nsFile.getSize();
            final int currentIndex = successful + 1;
            // Read before the callback so the file's own share of the bar can leave room for the
            // thumbnail steps.
            final boolean hasThumbnail = nsFile.hasThumbnail();
            if (downloadFile(nsFile, new SlowProgressCallback() {
                @Override
                public void onSlowProgress(long count) {
                    if (nsFileSize == 0) {
                        if (count == 0) {
                            sendProgressMsg(currentIndex, total, 100);
                        }
                    } else {
                        // Files with thumbnails scale to 80% while downloading; downloadFile then
                        // reports 90 and 100 as each thumbnail finishes.
                        if (hasThumbnail) {
                            sendProgressMsg(currentIndex, total, (int)(80 * count / nsFileSize));
                        } else {
                            sendProgressMsg(currentIndex, total, (int)(100 * count / nsFileSize));
                        }
                    }
                }
            }, currentIndex, total)) {
                successful++;
            } else {
                // Marks the favorite so the next run skips the event path and does a full listing
                // again.
                mCurFavObj.setFailByListDir(true);
                FavoriteObjectDAO.update(NorravioGlobalHelper.instance().getDB(), mCurFavObj);
                onSyncEnd(121);
                return;
            }
        }
        mCurFavObj.setDownloadedAt(NorravioTime.now());
        // Cleared only after every file succeeds, which lets the event path be used next time.
        mCurFavObj.setFailByListDir(false);
        FavoriteObjectDAO.update(NorravioGlobalHelper.instance().getDB(), mCurFavObj);
        onSyncEnd(615);
    }

    /**
     * Splits events into deletions and updates. Deleted paths lose their download record at once.
     * The rest are keyed by path, so a later event for the same path replaces an earlier one.
     */
    private List<ObjectEvent> getToDownLoadListForEvents(List<ObjectEvent> latestEvents) {
        Map<NorravioPath, ObjectEvent> nsEventMap = new HashMap<NorravioPath, ObjectEvent>();
        for (ObjectEvent event : latestEvents) {
            if (event.isDeleted()) {
                if (DownloadedFavFileDAO.get(event.getPath())!=null) {
                    DownloadedFavFileDAO.delete(event.getPath());
                }
            } else {
                nsEventMap.put(event.getPath(), event);
            }
        }
        List<ObjectEvent> result = new ArrayList<ObjectEvent>();
        // For a directory favorite every record under it is checked; for a file favorite only its
        // own record is.
        if (mCurFavObj.isDir()) {
            List<DownloadedFavFileRecord> records = DownloadedFavFileDAO.listFileCachesWithSpecialFavorite(mCurFavObj.getPath());
            for (DownloadedFavFileRecord record:records) {
                ObjectEvent event = nsEventMap.get(record.getPath());
                if (nsEventMap.containsKey(record.getPath())) {
                    // Only a strictly newer event version is downloaded. Either way the path
                    // leaves the map, so it is not treated as new below.
                    if (record.getVersion() < event.getVersion()) {
                        result.add(event);
                    }
                    nsEventMap.remove(record.getPath());
                }
            }
        }else {
            DownloadedFavFileRecord record = DownloadedFavFileDAO.get(mCurFavObj.getPath());
            if (record!=null && nsEventMap.containsKey(record.getPath())) {
                ObjectEvent event = nsEventMap.get(record.getPath());
                if (record.getVersion() < event.getVersion()) {
                    result.add(event);
                }
                nsEventMap.remove(record.getPath());
            }
        }
        // add new files to list
        for (ObjectEvent oe: latestEvents) {
            if (nsEventMap.containsKey(oe.getPath()) && !oe.isDir()) {
                result.add(oe);
            }
        }
        return result;
    }

    @Override
    public void onDestroy() {
        // Analytics are sent only for manual runs, and only when the service is torn down after
        // its queue empties.
        EasyTracker.getInstance().setContext(this);
        if (mIsManual.get()) {
            boolean isFailed = false;
            // Any stored status other than 615 counts as failure. An empty map counts as success.
            for (Integer integer : mIdToFavSyncResult.get().values()) {
                if (integer != 615) {
                    isFailed = true;
                    break;
                }
            }
            // A counter of zero means no remote listing happened in this service lifetime, so the
            // success is labelled as listed by LAN. Otherwise the count is sent as the event
            // value.
            int remoteListCounter = mRemoteListCounter.get();
            if (isFailed) {
                EasyTracker
                        .getTracker()
                        .trackEvent(GAEventCategory.FAVORITE.getString(),
                                "Refresh Favorite - Manual", "Failed", 0L);
            } else if (remoteListCounter == 0) {
                EasyTracker
                        .getTracker()
                        .trackEvent(GAEventCategory.FAVORITE.getString(),
                                "Refresh Favorite - Manual",
                                "Success - List By LAN", 0L);
            } else {
                EasyTracker
                        .getTracker()
                        .trackEvent(GAEventCategory.FAVORITE.getString(),
                                "Refresh Favorite - Manual",
                                "Success - List By Server",
                                (long) remoteListCounter);
            }
        }
        super.onDestroy();
    }

    /**
     * Looks up LAN sync info by the sandbox id of the favorite's path. Any lookup exception and a
     * null result both become FailedLoadingPeer, so callers handle a single failure type.
     */
    private void loadCurrentLANSyncInfo(boolean forceReload) throws FailedLoadingPeer {
        long sandboxId = mCurFavObj.getPath().getSandbox().getSandboxId();
        try {
            mCurSndLANSyncInfo = NorravioGlobalHelper.instance().getLANSyncContext()
                .getSandboxLANSyncInfo(sandboxId, forceReload);
        } catch (Exception e) {
            throw new FailedLoadingPeer("Failed loading peer", e);
        }

        if (mCurSndLANSyncInfo == null) {
            throw new FailedLoadingPeer("No such sandbox");
        }
    }

    /**
     * 深度优先地遍历路径树，使用服务器数据更新本地内容。遍历结束后返回当前收藏的所有item
     */
    private List<NorravioObject> listAndMergeCurrentFav() throws NorravioObjectNotFoundException,
    PeerConnectionFailed, ExceedMaxRemoteListThreshold, FailedLoadingPeer {
        NorravioPath parentPath;
        // A file favorite is refreshed by listing its parent directory, since only directories can
        // be listed.
        if (mCurFavObj.isDir()) {
            parentPath = mCurFavObj.getPath();
        } else {
            parentPath = mCurFavObj.getPath().getParent();
        }
        NorravioTime utime = NorravioTime.now();

        List<NorravioObject> allChildrenOfFavObj = new ArrayList<NorravioObject>();

        // The walk adds to the instance counters, and the state check below requires files plus
        // folders to equal the collected list size.
        NorravioDirectory parentDir = NorravioObjectDAO.getDir(parentPath);
        listDirFromRemoteServerRecursively(parentDir, utime, allChildrenOfFavObj);
        Preconditions.checkState(mCurNumberOfFiles + mCurNumberOfFolders == allChildrenOfFavObj.size(),
                "curNumberOfFiles=%d, curNumberOfFolders=%d, whild allChildrenOfFavObj has %d items",
                mCurNumberOfFiles, mCurNumberOfFolders, allChildrenOfFavObj.size());

        // For a file favorite the whole parent tree, sibling subdirectories included, was walked.
        // Only the entry whose path equals the favorite is kept, and the counters are reset to
        // match it: one file and its size, or zero when it was not found.
        if (!mCurFavObj.isDir()) {
            List<NorravioObject> list = new ArrayList<NorravioObject>();
            for (NorravioObject no:allChildrenOfFavObj) {
                if (no.getPath().equals(mCurFavObj.getPath())) {
                    list.add(no);
                    break;
                }
            }
            mCurNumberOfFiles = list.size();
            mCurNumberOfFolders = 0;
            mCurTotalSize = 0;
            for (NorravioObject no:list) {
                mCurTotalSize += ((NorravioFile)no).getSize();
            }
            allChildrenOfFavObj = list;
        }

        return allChildrenOfFavObj;
    }

    /**
     * Depth-first walk. Each directory's merged children are appended before descending, so the
     * list holds a directory's children followed by the subtrees of its subdirectories.
     */
    private void listDirFromRemoteServerRecursively(NorravioDirectory currentParent,
            NorravioTime utime,
            List<NorravioObject> allChildrenObjects)
                    throws NorravioObjectNotFoundException, ExceedMaxRemoteListThreshold {
        List<NorravioObject> mergedObjectList;
        NorravioObjectUtils.ListAndMergeNSObjectResult listResult = NorravioObjectUtils.loadFromServerAndMergeObjList(
                currentParent, utime);
        // Incremented once per directory visited, whether or not the server data changed.
        mRemoteListCounter.incrementAndGet();
        // An unmodified result falls back to the local listing, so the walk still sees the stored
        // children.
        if (listResult.isModified()) {
            mergedObjectList = listResult.getMergedList();
        }else {
            mergedObjectList = NorravioObjectDAO.listDirectory(currentParent);
        }
        allChildrenObjects.addAll(mergedObjectList);

        for (NorravioObject no : mergedObjectList) {
            if (no instanceof NorravioDirectory) {
                mCurNumberOfFolders++;
                listDirFromRemoteServerRecursively((NorravioDirectory)no, utime, allChildrenObjects);
            } else {
                // Non-directory children are cast to NorravioFile, so the merged list is expected
                // to contain only those two kinds.
                mCurNumberOfFiles++;
                mCurTotalSize += ((NorravioFile)no).getSize();
            }
        }
    }

    /**
     * 深度优先地遍历路径树，使用本地和服务器的数据更新本地内容，并将遍历到的所有item加入allNorravioObjects
     * @param db 用于操作
     * @param metadataMap 存储服务器的树结构，key为树枝节点的路径，value为节点的孩子的元数据
     * @param currentParent 同时标记了树结构的当前树枝节点
     * @param utime 为UpdatableObject记录更新时间
     * @param allNorravioObjects 中间结果，用于存储当前枝节点的所有所有孩子
     */
    private void mergeObjectListsRecursively(SQLiteDatabase db, Map<NorravioPath, List<ObjectMetadata>> metadataMap,
            NorravioDirectory currentParent, NorravioTime utime, List<NorravioObject> allNorravioObjects) {
        // A directory with no server entries gets an empty metadata list rather than null, so the
        // merge still runs and can reconcile its local children.
        List<ObjectMetadata> oml = metadataMap.get(currentParent.getPath());
        if (oml == null) {
            oml = new ArrayList<ObjectMetadata>();
        }

        // The merge reads the local children through the same db handle the caller passes in, so
        // it can work within the caller's transaction.
        List<NorravioObject> mergedObjectList = NorravioObjectUtils.mergeObjectLists(
            db, NorravioObjectDAO.listDirectory(db, currentParent), oml, currentParent, utime);
        allNorravioObjects.addAll(mergedObjectList);

        for (NorravioObject no : mergedObjectList) {
            if (no instanceof NorravioDirectory) {
                mCurNumberOfFolders++;
                mergeObjectListsRecursively(db, metadataMap, (NorravioDirectory)no, utime, allNorravioObjects);
            } else {
                mCurNumberOfFiles++;
                mCurTotalSize += ((NorravioFile)no).getSize();
            }
        }
    }

    /**
     * Groups server metadata by parent path, keeping input order within each group. This gives
     * mergeObjectListsRecursively its children-by-directory lookup. A null list fails the
     * precondition check.
     */
    private Map<NorravioPath, List<ObjectMetadata>> generateParentToMetadataMap(List<ObjectMetadata> metadataList) {
        Preconditions.checkNotNull(metadataList);

        Map<NorravioPath, List<ObjectMetadata>> metadataMap = new HashMap<NorravioPath, List<ObjectMetadata>>();
        for (ObjectMetadata metadata : metadataList) {
            NorravioPath parentPath = metadata.getNorravioPath().getParent();

            if (metadataMap.containsKey(parentPath)) {
                metadataMap.get(parentPath).add(metadata);
            } else {
                List<ObjectMetadata> list = new ArrayList<ObjectMetadata>();
                list.add(metadata);
                metadataMap.put(parentPath, list);
            }
        }
        return metadataMap;
    }

    /**
     * 根据本地记录，选择需要下载的文件列表
     */
    private List<NorravioFile> getToDownloadList(List<NorravioObject> nsObjList) {
        // Indexed by path; duplicate paths keep the last object seen.
        Map<NorravioPath, NorravioObject> nsObjMap = new HashMap<NorravioPath, NorravioObject>();
        for (NorravioObject norravioObject : nsObjList) {
            nsObjMap.put(norravioObject.getPath(), norravioObject);
        }

        List<NorravioFile> result = new ArrayList<NorravioFile>();
        if (mCurFavObj.isDir()) {
            List<DownloadedFavFileRecord> records = DownloadedFavFileDAO.listFileCachesWithSpecialFavorite(mCurFavObj.getPath());
            for (DownloadedFavFileRecord record:records) {
                if (nsObjMap.containsKey(record.getPath())) {
                    NorravioObject no = nsObjMap.get(record.getPath());
                    // A record that matches a directory is left in the map, but the new-file pass
                    // below only takes files, so it is still skipped.
                    if (no instanceof NorravioFile) {
                        // Equal versions are dropped from the map and not downloaded; only a
                        // strictly newer remote version is added.
                        if (record.getVersion() < no.getVersion()) {
                            result.add((NorravioFile)no);
                        }
                        nsObjMap.remove(record.getPath());
                    }
                }
            }
        }else {
            DownloadedFavFileRecord record = DownloadedFavFileDAO.get(mCurFavObj.getPath());
            if (record!=null && nsObjMap.containsKey(record.getPath())) {
                NorravioObject no = nsObjMap.get(record.getPath());
                if (no instanceof NorravioFile) {
                    if (record.getVersion() < no.getVersion()) {
                        result.add((NorravioFile)no);
                    }
                    nsObjMap.remove(record.getPath());
                }
            }
        }
        // add new files to list
        for (NorravioObject no : nsObjList) {
            if (nsObjMap.containsKey(no.getPath()) && no instanceof NorravioFile) {
                result.add((NorravioFile)no);
            }
        }
        return result;
    }

    /**
     * Returns true when the original content was fetched by LAN or by the remote server. Thumbnail
     * failures are logged and ignored, and any other exception gives false.
     */
    private boolean downloadFile(NorravioFile nsFile, SlowProgressCallback callback, int currentIndex, int total) {
        boolean downloaded = false;
        // Checked per file so that removing the favorite stops the loop at the next file.
        if (!FavoriteManager.isFavorite(mCurFavObj.getPath())) {
            return downloaded;
        }

        try {
            LANSyncDownloader downloader = new LANSyncDownloader(nsFile,
                    mCurSndLANSyncInfo,
                    callback);
            try {
                downloader.run();
            } catch (LANSyncFailedException e) {
                Log.v(TAG, "Lan sync failed, let's try from remote server", e);
                // The remote fallback runs only on Wi‑Fi; without it the file fails and the caller
                // ends the run.
                if (!NorravioNetUtils.isWifiNetworkAvailable(FavoriteSyncService.this)) {
                    Log.v(TAG, "downloadFile failed, because no wifi network");
                    return downloaded;
                }
                RemoteFileDownloader fileDownloader = new RemoteFileDownloader(nsFile,
                        CacheType.ORIGINAL,
                        callback,
                        null);
                fileDownloader.run();
            }

            /*
             * 下载文件的缩略图
             */
            if (nsFile.hasThumbnail()) {
                try {
                    /*
                     * 下载裁剪的缩略图
                     */
                    RemoteFileDownloader thumbCropDownloader = new RemoteFileDownloader(nsFile,
                            CacheType.THUMB_CROP_MEDIUM,
                            null,
                            null);
                    thumbCropDownloader.run();

                    sendProgressMsg(currentIndex, total, 90);

                    /*
                     * 下载适应尺寸的缩略图
                     */
                    RemoteFileDownloader thumbFitDownloader = new RemoteFileDownloader(nsFile,
                            CacheType.THUMB_FIT_MEDIUM,
                            null,
                            null);
                    thumbFitDownloader.run();

                    sendProgressMsg(currentIndex, total, 100);
                } catch (Exception e) {
                    Log.v(TAG, "Failed to download thumbnail of file: " + nsFile.getPath()
                            + ", let's ignore it and go on.", e);
                }
            }

            downloaded = true;
        } catch (Exception e) {
            Log.v(TAG, "Download file failed or aborted: " + nsFile.getPath(), e);
        }
        return downloaded;
    }

    /**
     * Same LAN-then-remote order as downloadFile, driven by an event instead of a file object, and
     * with no thumbnail step.
     */
    private boolean downloadFileByEvent(ObjectEvent event, SlowProgressCallback callback, int currentIndex, int total) {
        boolean downloaded = false;
        if (!FavoriteManager.isFavorite(mCurFavObj.getPath())) {
            return downloaded;
        }

        try {
            LANSyncDownloaderByEvent downloader = new LANSyncDownloaderByEvent(event,
                    mCurSndLANSyncInfo,
                    callback);
            try {
                // Only LANSyncFailedException leads to the remote fallback. Any other exception
                // reaches the outer catch and gives false.
                downloader.run();
            } catch (LANSyncFailedException e) {
                Log.v(TAG, "Lan sync failed, let's try from remote server", e);
                if (!NorravioNetUtils.isWifiNetworkAvailable(FavoriteSyncService.this)) {
                    Log.v(TAG, "downloadFile failed, because no wifi network");
                    return downloaded;
                }
                RemoteFileDownloaderByEvent fileDownloader = new RemoteFileDownloaderByEvent(event,
                        CacheType.ORIGINAL,
                        callback,
                        null);
                fileDownloader.run();
            }

            downloaded = true;
        } catch (Exception e) {
            Log.v(TAG, "Download file failed or aborted: " + event.getPath(), e);
        }
        return downloaded;
    }

    /**
     * Stores the status by favorite id, replacing any earlier one for that id, and then tells the
     * handler. The stored map is what stops the same id from being handled again.
     */
    private void onSyncEnd(int resultStatus) {
        mIdToFavSyncResult.get().put(mCurFavObj.getId(), resultStatus);
        sendMsg(resultStatus, -1, -1, -1);
    }

    private void sendScanMsg() {
        sendMsg(9, -1, -1, -1);
    }

    private void sendProgressMsg(int current, int total, int progress) {
        sendMsg(13, current, total, progress);
    }

    /**
     * With no handler bound the message is dropped, though onSyncEnd has already stored the
     * status. The -1 arguments in status messages mark progress fields as unused.
     */
    private void sendMsg(int syncStatus, int current, int total, int progress) {
        FavoriteFragment.FavoriteNotifyHandler handler = mNotifyHandler.get();
        if (handler != null) {
            Message message = new Message();
            Bundle bundle = message.getData();
            bundle.putLong("fav_id", mCurFavObj.getId());
            // The numeric status goes through FavoriteObject.toString, so the receiver gets a
            // string rather than the int.
            bundle.putString("sync_status", FavoriteObject.toString(syncStatus));
            bundle.putInt("currnet", current);
            bundle.putInt("total", total);
            bundle.putInt("progress", progress);
            handler.sendMessage(message);
        }
    }

    /**
     * Handed to bound clients. It reaches the outer instance's handler reference and result map,
     * so a client can watch progress and read results.
     */
    public class FavoriteServiceBinder extends Binder {
        /**
         * 设置新的消息处理器用于接收消息并处理
         */
        public void setHandler(FavoriteFragment.FavoriteNotifyHandler handler) {
            mNotifyHandler.set(handler);
        }

        /**
         * 当notify生命周期完成，需要将handler设置为null
         */
        public void unsetHandler() {
            mNotifyHandler.set(null);
        }

        /**
         * Returns the live synchronized map itself, so callers see results as they are added.
         */
        public Map<Long, Integer> getFavSyncResults() {return mIdToFavSyncResult.get();}
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder per bind call; every binder shares the same outer fields.
        return new FavoriteServiceBinder();
    }

    private static class PeerConnectionFailed extends Exception {
        private static final long serialVersionUID = -8685683075658340372L;

        public PeerConnectionFailed(String msg) {
            super(msg);
        }
    }

    /**
     * Thrown by loadCurrentLANSyncInfo. The two-argument form keeps the lookup exception as the
     * cause.
     */
    private static class FailedLoadingPeer extends Exception {
        private static final long serialVersionUID = -6582274462690714610L;

        public FailedLoadingPeer(String msg) {
            super(msg);
        }

        public FailedLoadingPeer(String msg, Throwable e) {
            super(msg, e);
        }
    }

    public static class ExceedMaxRemoteListThreshold extends Exception {
        private static final long serialVersionUID = 3812505148769805062L;

        public ExceedMaxRemoteListThreshold(String msg) {
            super(msg);
        }
    }
}
