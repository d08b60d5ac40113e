/*
 * Keeps an on-disk cache of file copies and thumbnails, with one database record per path that
 * holds a version timestamp and one entry per cache type. Lookups pass through findCachedFile,
 * which accepts a hit only if the record exists, is not older than the file's version, has an
 * entry for the type and that entry's file is still on disk. addToCache frees space with
 * trimToSize first, picks a location with createCacheFile, merges the new entry into any existing
 * record and then moves the file in. Cached files live under StorageUtils2.configDir, and every
 * public instance method is synchronized on the one shared instance.
 */
package norravio.android.cache;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import norravio.android.common.CachedNorravioFile;
import norravio.android.common.NorravioPath;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.Preconditions2;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.CacheCounterDao;
import norravio.android.dao.CacheEntry;
import norravio.android.dao.CacheInfo;
import norravio.android.dao.CacheInfoBuilder;
import norravio.android.dao.XorStringDecoder;
import norravio.android.dao.ObjectCacheDao;
import norravio.android.utils.StorageUtils2;
import norravio.android.utils.LogUtils;
import norravio.android.v2.ui.base.StringDecoder;
import norravio.android.AppSession;

public class CacheManager {
    private static final String logTag = "";
    
    private static final int BATCH_SIZE = 50;
    private static final int HASH_LENGTH = 32;

    // Decoded string table
    private static final String[] STRING_TABLE = {
            XorStringDecoder.decode(""), StringDecoder.decode(""),
            XorStringDecoder.decode(""), StringDecoder.decode(""),
            XorStringDecoder.decode(""), StringDecoder.decode(""),
            XorStringDecoder.decode(""), StringDecoder.decode(""),
            XorStringDecoder.decode(""), StringDecoder.decode(""),
            XorStringDecoder.decode(""), StringDecoder.decode(""),
            XorStringDecoder.decode(""), StringDecoder.decode(""),
            XorStringDecoder.decode(""), StringDecoder.decode(""),
            XorStringDecoder.decode(""), StringDecoder.decode(""),
            XorStringDecoder.decode(""), StringDecoder.decode(""),
            XorStringDecoder.decode(""), StringDecoder.decode(""),
            XorStringDecoder.decode(""), StringDecoder.decode(""),
            XorStringDecoder.decode(""), StringDecoder.decode(""),
            XorStringDecoder.decode(""), StringDecoder.decode(""),
            XorStringDecoder.decode(""), StringDecoder.decode(""),
            XorStringDecoder.decode(""), StringDecoder.decode("")};
    
    /**
     * The instance is created when CacheManagerHolder is first loaded, so it is built on the first
     * call to this method.
     */
    public static CacheManager getInstance() {
        return CacheManagerHolder.instance;
    }
    
    /**
     * Get cached files in batch; files without a thumbnail are skipped.
     */
    public synchronized List<NorravioFile> getCachedFiles(List<NorravioObject> instance, CacheType type) {
        // Only thumbnail types are accepted here; asking for ORIGINAL fails the argument check.
        Preconditions2.checkArgument(type != CacheType.ORIGINAL);
        List<NorravioFile> cachedObjs = new ArrayList<NorravioFile>();
        SQLiteDatabase db = AppSession.getInstance().getDatabase();
        // All lookups for the batch, and the record writes made on hits, run inside one
        // transaction on the session database.
        db.beginTransaction();
        try {
            for (NorravioObject o : instance) {
                // Objects that are not files are dropped from the result.
                if (!(o instanceof NorravioFile)) {
                    continue;
                }

                NorravioFile f = (NorravioFile) o;

                // Files without a thumbnail are left out, and files with a thumbnail but no usable
                // cache are returned as they are. For example, the input [A cached, folder, B no
                // thumbnail, C not cached] gives [cached A, C].
                if (f.hasThumbnail()) {
                    CachedNorravioFile cachedFile = findCachedFile(db, f, type);

                    if (cachedFile != null) {
                        cachedObjs.add(cachedFile);
                    } else {
                        cachedObjs.add(f);
                    }
                }
            }
            // Marking success makes endTransaction commit; an exception before this point makes it
            // roll back instead.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return cachedObjs;
    }
    
    /**
     * Returns null at the first check that fails: no record for the path, a record older than the
     * file's version, no entry of this type, or the entry's file is gone from disk.
     */
    private synchronized CachedNorravioFile findCachedFile(SQLiteDatabase db,
                                                           NorravioFile instance,
                                                           CacheType type) {
        CacheInfo record = ObjectCacheDao.findByPath(db, instance.getPath());
        if (record == null) {
            LogUtils.verbose(logTag, XorStringDecoder.decode("") + instance.getPath());
            return null;
        }

        // In case of the remote file isn't the latest version,
        // ignore outdated records.
        if (record.getTimestamp() < instance.getVersion()) {
            LogUtils.verbose(logTag, StringDecoder.decode("") + instance.getPath());
            return null;
        }

        CacheEntry entry = record.getCache(type);
        if (entry == null) {
            LogUtils.verbose(logTag, XorStringDecoder.decode("") + type);
            return null;
        }

        // The record can outlive its file on disk, so the file itself is checked before the entry
        // is returned as a hit.
        File f = entry.getFile().getFile();
        if (!f.isFile()) {
            LogUtils.verbose(logTag, StringDecoder.decode("") + f);
            return null;
        }

        // This is reached only on a hit, so the record is written back through the DAO only when a
        // cached file is returned.
        ObjectCacheDao.replaceEntry(db, record, record);

        return new CachedNorravioFile(instance, f, type);
    }
    
    /**
     * This is the single-file form of the lookup, run in its own transaction; unlike the batch
     * method, it does not reject ORIGINAL.
     */
    public synchronized CachedNorravioFile getCachedFile(NorravioFile instance, CacheType type) {
        SQLiteDatabase db = AppSession.getInstance().getDatabase();
        CachedNorravioFile cachedFile = null;
        db.beginTransaction();
        try {
            cachedFile = findCachedFile(db, instance, type);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return cachedFile;
    }
    
    /**
     * Deletes the file of every entry but leaves the database record, so each caller removes the
     * record itself. The result of delete is ignored.
     */
    private void deleteEntryFiles(CacheInfo record) {
        for (CacheEntry entry : record.getCacheMap().values()) {
            LogUtils.verbose(logTag, StringDecoder.decode("") + entry.getFile().getName());
            File f = entry.getFile().getFile();
            f.delete();
        }
    }
    
    /**
     * An IOException while emptying configDir is only logged, and the DAO is cleared either way.
     */
    public synchronized void clear() {
        LogUtils.info(logTag, XorStringDecoder.decode(""));

        File configDir = StorageUtils2.configDir;
        if (configDir.isDirectory()) {
            try {
                StorageUtils2.deleteChildren(configDir);
            } catch (IOException e) {
                LogUtils.errorWithThrowable(logTag, StringDecoder.decode("") + configDir, e);
            }
        }

        ObjectCacheDao.clear();
    }
    
    /**
     * Files are deleted first, and then the rows for the same records are deleted through the
     * given database.
     */
    public synchronized void clearSandbox(SQLiteDatabase db, NSSandbox sandbox) {
        LogUtils.info(logTag, XorStringDecoder.decode("") + sandbox);
        List<CacheInfo> records = ObjectCacheDao.listBySandbox(db, sandbox);
        for (CacheInfo record : records) {
            deleteEntryFiles(record);
        }

        ObjectCacheDao.deleteEntries(db, records);
    }
    
    /**
     * Remove cached records until the required size fits within the storage limit
     * 
     * @param required size in bytes that has to fit into the cache
     */
    public synchronized void trimToSize(long required) {
        // A request larger than the whole storage can never fit, so it fails the argument check
        // before anything is evicted.
        long maxSize = StorageUtils2.getTotalStorage();
        Preconditions2.checkArgument(maxSize >= required, XorStringDecoder.decode(""), new Object[] {});
        long totalSize = CacheCounterDao.getUsedCacheSize();
        // Each pass evicts from a batch of at most BATCH_SIZE records, and the loop lists a new
        // batch while space is still short.
        while (totalSize + required > maxSize) {
            List<CacheInfo> trimRecords = ObjectCacheDao.listRecent(BATCH_SIZE);
            // If no records are left to evict but the size still does not fit, the state check
            // fails.
            Preconditions2.checkState(!trimRecords.isEmpty(),
                    String.format(StringDecoder.decode(""), required, maxSize));

            // trimToIndex counts the records whose files were deleted, and only those rows are
            // removed. Example: max 100, used 90, required 30; records of 15 and 10 give 105 and
            // then 95, so the loop breaks with trimToIndex 2.
            int trimToIndex = 0;
            for (CacheInfo record : trimRecords) {
                deleteEntryFiles(record);
                trimToIndex++;
                totalSize -= record.getSize();
                if (totalSize + required <= maxSize) {
                    break;
                }
            }

            // totalSize is tracked locally from the record sizes and is not read again from
            // CacheCounterDao between passes.
            ObjectCacheDao.deleteEntriesInTransaction(trimRecords.subList(0, trimToIndex));
        }
    }
    
    /**
     * Create a file for caching
     * 
     * Notice: The cache file is stored in configDir, in a directory named after the current time
     * and prefixed according to the cache type.
     * 
     * @param path           path of the Norravio file that needs to be cached
     * @param type           type of caching
     */
    public synchronized CacheFile createCacheFile(NorravioPath path, CacheType type) {
        // The directory name is the current time in milliseconds, with a type-specific prefix for
        // the thumbnail types; ORIGINAL keeps the bare timestamp.
        String hashSource = new Date().getTime() + "";
        switch (type) {
            case ORIGINAL:
                break;
            case THUMB_FIT_MEDIUM:
                hashSource = XorStringDecoder.decode("") + hashSource;
                break;
            case THUMB_FIT_BIG:
                hashSource = StringDecoder.decode("") + hashSource;
                break;
            case THUMB_CROP_MEDIUM:
                hashSource = StringDecoder.decode("") + hashSource;
                break;
            // Any other cache type is rejected with FatalException.
            default:
                throw new FatalException(XorStringDecoder.decode("") + type);
        }

        String fileName = hashSource;
        File dir = new File(StorageUtils2.configDir, fileName);
        // An existing directory is reused; a directory that cannot be created throws
        // FatalException.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new FatalException(StringDecoder.decode("") + dir);
        }

        File file = new File(dir, path.getObjectName());
        // CacheFile gets the name relative to configDir together with the absolute File;
        // hashSource "1000" and object "photo.jpg" give "1000" + separator + "photo.jpg".
        return new CacheFile(fileName + File.separator + path.getObjectName(), file);
    }
    
    /**
     * Add a specified <b>file</b> to cache, this method will put the file into the cache directory
     * 
     * @param file           the file that needs to be added
     * @param instance       the info of file
     * @param type           cache type
     */
    public synchronized CacheFile addToCache(norravio.android.model.FileInfo instance, CacheType type,
                                             File file) throws IOException {
        // The source must be an existing regular file.
        Preconditions2.checkArgument(file.isFile(), StringDecoder.decode(""), new Object[] {});

        long fileSize = file.length();

        if (type == CacheType.ORIGINAL) {
            // For originals, the bytes on disk must match the size reported by the file info.
            Preconditions2.checkArgument(fileSize == instance.getSize(),
                    XorStringDecoder.decode(""), new Object[] {});
        }

        // Space is freed before the new entry is registered, and the existing record is looked up
        // only after this call, so a record evicted here is not reused.
        trimToSize(fileSize);

        CacheFile cacheFile = createCacheFile(instance.getPath(), type);
        CacheInfoBuilder builder = new CacheInfoBuilder(instance.getPath(),
                instance.getVersion());
        builder.addEntry(type, new CacheEntry(cacheFile, fileSize));

        CacheInfo record = ObjectCacheDao.findByPath(instance.getPath());
        if (record != null) {
            // A version change makes every old entry stale, so all old files are deleted and the
            // new record holds only the new entry.
            if (record.getTimestamp() != instance.getVersion()) {
                deleteEntryFiles(record);

            } else {
                // With the same version, the entries of other types carry over and only the old
                // file of the same type is replaced.
                for (CacheType oldType : record.getCacheMap().keySet()) {
                    if (oldType != type) {
                        builder.addEntry(oldType, record.getCache(oldType));
                    } else {
                        // Remove the old file of the same type
                        record.getCache(oldType).getFile().getFile().delete();
                    }
                }
            }

            ObjectCacheDao.replace(record, builder.build());

        } else {
            ObjectCacheDao.insert2(builder.build());
        }

        // The file is moved to the location chosen by createCacheFile only after the record is
        // stored.
        StorageUtils2.moveFile(file, cacheFile.getFile());
        return cacheFile;
    }
    
    /**
     * Remove all cached files of the given file.
     */
    public synchronized void remove(norravio.android.model.FileInfo instance) {
        // If the path has no record, nothing happens; otherwise the file of every entry is deleted
        // and then the record is deleted.
        CacheInfo record = ObjectCacheDao.findByPath(instance.getPath());
        if (record != null) {
            for (CacheType type : record.getCacheMap().keySet()) {
                record.getCache(type).getFile().getFile().delete();
            }
            ObjectCacheDao.delete(instance.getPath());
        }
    }
}
