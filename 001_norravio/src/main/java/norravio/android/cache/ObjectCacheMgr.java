/*
 * Keeps a disk cache of object files and thumbnails: one ObjectCacheRecord per object path in the
 * database, and the bytes under NORRAVIO_OBJECTCACHE_DIR. insert makes room with reclaimSpace,
 * picks a fresh directory with newCachePath, writes or updates the record, and then moves the
 * source file in. Lookups accept a record only if its version is not behind the file's and the
 * variant's file still exists on disk. Every public instance method is synchronized on the one
 * shared instance. purge, purgeSandbox and reclaimSpace delete cache files together with their
 * records.
 */
package norravio.android.cache;

import static norravio.android.cache.CacheType.ORIGINAL;
import static norravio.android.common.Preconditions.checkArgument;
import static norravio.android.common.Preconditions.checkState;
import static norravio.android.utils.DirectoryUtils.NORRAVIO_OBJECTCACHE_DIR;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import norravio.android.NorravioGlobalHelper;
import norravio.android.bz.ICacheFile;
import norravio.android.common.CachedNorravioFile;
import norravio.android.common.NorravioPath;
import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.CounterDAO;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectCacheDAO;
import norravio.android.dao.ObjectCacheRecord;
import norravio.android.dao.ObjectCacheRecord.SubCacheInfo;
import norravio.android.utils.DirectoryUtils;
import norravio.android.utils.LogUtils;

public class ObjectCacheMgr {
    private static final String TAG = ObjectCacheMgr.class.getName();
    /**
     * Number of records that reclaimSpace asks getNOldestRawRecord for on each pass of its loop.
     */
    private static final int PURGE_BATCH_NUMBER = 50;
    private static final int MAX_CACHE_SUB_FOLDER = 32;
    private static final String[] CACHE_FOLDER_NAMES = { "0", "1", "2",
            "3",
            "4", "5",
            "6", "7",
            "8", "9",
            "10", "11",
            "12", "13",
            "14", "15",
            "16", "17",
            "18", "19",
            "20", "21",
            "22", "23",
            "24", "25",
            "26", "27",
            "28", "29",
            "30", "31" };

    /**
     * The instance is built when Holder is first initialized, which happens on the first
     * instance() call, and JVM class initialization runs that only once.
     */
    private static final class Holder {
        public static final ObjectCacheMgr instance_ = new ObjectCacheMgr();
    }

    public static ObjectCacheMgr instance() {
        return Holder.instance_;
    }

    /**
     * Load thumbnails for the list of NorravioObjects at once. Returns the
     * cached file where one is available, otherwise the plain NorravioFile
     * 
     * @param objectList list of objects to load thumbnails
     * @return List<NorravioFile>
     */
    public synchronized List<NorravioFile> loadCachedTbls(
            List<NorravioObject> objectList,
            CacheType cacheType) {
        // Only thumbnail types are accepted here.
        checkArgument(cacheType != ORIGINAL);
        List<NorravioFile> result = new ArrayList<NorravioFile>();
        SQLiteDatabase db = NorravioGlobalHelper.instance()
                .getDB();
        // One transaction covers the lookups for the whole list. If anything throws,
        // endTransaction runs without setTransactionSuccessful and the work is rolled back.
        db.beginTransaction();
        try {
            for (NorravioObject no : objectList) {
                // Objects that are not NorravioFile, or that have no thumbnail, are dropped. The
                // result can therefore be shorter than the input, and its indexes need not match
                // the input's.
                if (no instanceof NorravioFile) {
                    NorravioFile nsFile = (NorravioFile) no;
                    if (nsFile.hasThumbnail()) {
                        CachedNorravioFile cachedNorravioFile = getCachedFile(
                                db, nsFile, cacheType);
                        if (cachedNorravioFile != null)
                            result.add(cachedNorravioFile);
                        else
                            result.add(nsFile);
                    }
                }
            }
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
        return result;
    }

    private synchronized CachedNorravioFile getCachedFile(SQLiteDatabase db,
            NorravioFile nsFile, CacheType cacheType) {
        CachedNorravioFile file = null;
        // The record is found by path and counts as current when its version is at least the
        // file's. For example, a record at version 3 for a file at version 4 is stale, and null is
        // returned.
        ObjectCacheRecord objectCache = ObjectCacheDAO.get(db, nsFile.getPath());
        if (objectCache == null) {
            LogUtils.v(TAG, "No cache object for norravio file: "
                    + nsFile.getPath());
        } else if (objectCache.getVersion() < nsFile.getVersion()) {
            LogUtils.v(TAG, "Cache file is stale: " + nsFile.getPath());
        } else {
            SubCacheInfo subCacheInfo = objectCache.getSubCacheInfo(cacheType);
            if (subCacheInfo == null) {
                LogUtils.v(TAG, "No cache for sub type: " + cacheType);
            } else {
                File subCacheFile = subCacheInfo.getPath().getAbsoluteFile();
                // The record can name a file that is gone from disk; that case also returns null
                // and leaves the record in place.
                if (!subCacheFile.isFile()) {
                    LogUtils.v(TAG, "Cache file is lost: " + subCacheFile);
                } else {
                    ObjectCacheDAO.update(db, objectCache, objectCache);
                    file = new CachedNorravioFile(nsFile, subCacheFile,
                            cacheType);
                }
            }
        }
        return file;
    }

    /**
     * Get one cached file
     */
    public synchronized CachedNorravioFile getCachedFile(
            NorravioFile norravioFile, CacheType cacheType) {
        // Wraps the private lookup in its own transaction. The return inside try still reaches
        // finally, and endTransaction commits there because setTransactionSuccessful has already
        // run.
        SQLiteDatabase db = NorravioGlobalHelper.instance()
                .getDB();
        db.beginTransaction();
        try {
            CachedNorravioFile result = getCachedFile(db, norravioFile,
                    cacheType);
            db.setTransactionSuccessful();
            return result;
        }
        finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes the file of every variant in the record and ignores each delete result. The database
     * is left alone, so callers must delete or replace the record themselves.
     */
    private void removeCacheFiles(ObjectCacheRecord objectCache) {
        for (SubCacheInfo subCacheInfo : objectCache.getSubCacheMap().values()) {
            LogUtils.v(TAG,
                    "Delete stale cache file: "
                            + subCacheInfo.getPath().getRelativePath());
            subCacheInfo.getPath().getAbsoluteFile().delete();
        }
    }

    /**
     * Reset the whole object cache system. This will delete all cache files
     */
    public synchronized void purge() {
        // A failure to empty the directory is only logged, and all records are still deleted
        // afterwards.
        LogUtils.i(TAG, "Clear all cache files");
        File dir = NORRAVIO_OBJECTCACHE_DIR;
        if (dir.isDirectory()) {
            try {
                DirectoryUtils.deleteDirectoryContents(dir);
            }
            catch (IOException e) {
                Log.e(TAG, "Can not purge the cache dir " + dir, e);
            }
        }
        ObjectCacheDAO.deleteAll();
    }

    /**
     * Purge working sandbox cache. Will delete the cache records and files
     */
    public synchronized void purgeSandbox(SQLiteDatabase db, NSSandbox sandbox) {
        // Works inside the caller's database handle and opens no transaction of its own. Files are
        // removed first, then the records in one batch.
        LogUtils.i(TAG, "Begin purge sandbox: " + sandbox);
        List<ObjectCacheRecord> objectCacheList = ObjectCacheDAO.listSandbox(db,
                sandbox);
        for (ObjectCacheRecord objectCache : objectCacheList) {
            removeCacheFiles(objectCache);
        }
        ObjectCacheDAO.batchDelete(db, objectCacheList);
    }

    /**
     * Reclaim disk space. Will remove old cache files to make sure enough space
     * for this operation
     * 
     * @param sizeNeeded bytes needed
     */
    public synchronized void reclaimSpace(long sizeNeeded) {
        // Fails if the request alone exceeds the cache's total size. Otherwise it loops, fetching
        // up to PURGE_BATCH_NUMBER records per pass and deleting their files until the request
        // fits. The used size is read once and then tracked locally. Example: total 100, used 95,
        // need 10; a record of size 3 leaves 92+10=102, still over; a record of size 4 leaves
        // 88+10=98 and the loop breaks. If no records remain before the request fits, checkState
        // fails.
        long totalCacheSize = DirectoryUtils.getTotalCacheSize();
        checkArgument(totalCacheSize >= sizeNeeded,
                "No enough space for file size: %d", sizeNeeded);
        long currentCacheSize = CounterDAO.getObjectCacheUsedSize();
        while (currentCacheSize + sizeNeeded > totalCacheSize) {
            List<ObjectCacheRecord> objectCacheList = ObjectCacheDAO
                    .getNOldestRawRecord(PURGE_BATCH_NUMBER);
            checkState(
                    !objectCacheList.isEmpty(),
                    String.format(
                            "We have cleaned all cached objects to recliam %d bytes of total cache size %d",
                            sizeNeeded, totalCacheSize));
            // Counts processed records, including the one that triggered the break, so that only
            // those are deleted below.
            int purgeNum = 0;
            for (ObjectCacheRecord objectCache : objectCacheList) {
                removeCacheFiles(objectCache);
                currentCacheSize -= objectCache.getSize();
                purgeNum++;
                if (currentCacheSize + sizeNeeded <= totalCacheSize) {
                    break;
                }
            }
            // Deletes records only for the processed prefix; unprocessed records from the batch
            // keep their files and rows.
            ObjectCacheDAO.batchDelete(objectCacheList.subList(0, purgeNum));
        }
    }

    /**
     * Last millisecond stamp handed out. A new stamp is pushed past it, so two calls in the same
     * millisecond still get distinct directories: last 1000 and now 1000 gives 1001.
     */
    private long lastTimeStamp_ = 0;

    public synchronized CacheFilePath newCachePath(NorravioPath nsPath,
            CacheType type) {
        String cacheSubPath = "";
        long now = new Date().getTime();
        if (now <= lastTimeStamp_) {
            now = lastTimeStamp_ + 1;
        }
        lastTimeStamp_ = now;
        String timeStamp = "" + now;
        // Only three types are handled, each with a literal prefix rather than getCachePrefix():
        // ORIGINAL gets a bare stamp such as "1001", THUMB_FIT_MEDIUM gets "tm_1001", and
        // THUMB_CROP_MEDIUM gets "tcm_1001". Every other type throws FatalException.
        switch (type) {
        case ORIGINAL:
            break;
        case THUMB_FIT_MEDIUM:
            timeStamp = "tm_" + timeStamp;
            break;
        case THUMB_CROP_MEDIUM:
            timeStamp = "tcm_" + timeStamp;
            break;
        default:
            throw new FatalException("Unknown cache type: " + type);
        }
        cacheSubPath = timeStamp;
        File parent = new File(NORRAVIO_OBJECTCACHE_DIR, cacheSubPath);
        // The directory is named by the current time in milliseconds, moved past the last one
        // used, with a type prefix for thumbnails.
        if (!parent.isDirectory() && !parent.mkdirs()) {
            throw new FatalException("Can not create cache directory " + parent);
        }
        
        
        
        // The file takes the object's name inside the stamped directory. The relative path, such
        // as "tm_1001" plus the separator plus the name, resolves back to this same file through
        // CacheFilePath.
        File localFile = new File(parent, nsPath.getObjectName());
        return new CacheFilePath(cacheSubPath + File.separator + nsPath.getObjectName(), localFile);
    }

    public synchronized CacheFilePath insert(ICacheFile cacheFile,
            CacheType type, File srcFile) {
        // For ORIGINAL the file's length must equal the declared size; thumbnails may be any
        // length.
        checkArgument(srcFile.isFile(), "%s is not a file", srcFile);
        long fileLen = srcFile.length();
        if (type == ORIGINAL) {
            checkArgument(fileLen == cacheFile.getSize(),
                    "The file size should be %s, but it is %s",
                    cacheFile.getSize(), fileLen);
        }
        // Space is reclaimed before the path is chosen, so a check failure here leaves no empty
        // directory behind.
        reclaimSpace(fileLen);
        CacheFilePath cacheFilePath = newCachePath(cacheFile.getPath(), type);

        // update DB
        ObjectCacheRecord.Builder builder = new ObjectCacheRecord.Builder(
                cacheFile.getPath(),
                cacheFile.getVersion());
        builder.addSubCacheInfo(type, new SubCacheInfo(cacheFilePath, fileLen));
        // delete stale files
        ObjectCacheRecord oldRecord = ObjectCacheDAO.get(cacheFile.getPath());
        if (oldRecord != null) {
            if (oldRecord.getVersion() != cacheFile.getVersion()) {
                removeCacheFiles(oldRecord);
            } else {
                // copy old records
                for (CacheType t : oldRecord.getSubCacheMap().keySet()) {
                    if (t != type)
                        builder.addSubCacheInfo(t,
                                oldRecord.getSubCacheInfo(t));
                    else
                        oldRecord.getSubCacheInfo(t).getPath()
                                .getAbsoluteFile().delete();
                }
            }
            // update database
            ObjectCacheDAO.update(oldRecord, builder.build());
        } else {
            // insert database
            ObjectCacheDAO.insert(builder.build());
        }
        // move the source file into the cache dir
        DirectoryUtils.forceMoveFile(srcFile,
                cacheFilePath.getAbsoluteFile());
        return cacheFilePath;
    }
}
