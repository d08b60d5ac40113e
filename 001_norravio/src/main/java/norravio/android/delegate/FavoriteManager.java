package norravio.android.delegate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norravio.android.NorravioGlobalHelper;
import norravio.android.cache.CacheType;
import norravio.android.common.CachedNorravioFile;
import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.Preconditions;
import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.DownloadedFavFileDAO;
import norravio.android.dao.DownloadedFavFileRecord;
import norravio.android.dao.FavoriteObject;
import norravio.android.dao.FavoriteObjectDAO;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.service.FavoriteServiceV2;
import norravio.android.utils.DirectoryUtils;
import norravio.android.utils.LogUtils;
import norravio.android.utils.NorravioNetUtils;

/**
 * Keeps favorites consistent across the database tables, the in-memory fav path set and the local
 * files and thumbnails.
 */
public class FavoriteManager
{

    private static final String TAG = FavoriteManager.class.getSimpleName();

    /**
     * Thumbnail file name prefix per cache type; the file extension is appended, as in
     * "200x200_crop." + getFileExtension().
     */
    private static final Map<CacheType, String> sThumbnailPrefixMap = new HashMap<CacheType, String>(2);
    static {
        sThumbnailPrefixMap.put(CacheType.THUMB_CROP_MEDIUM, "200x200_crop.");
        sThumbnailPrefixMap.put(CacheType.THUMB_FIT_MEDIUM, "1024x1024_fit.");
    }

    /**
     * Returns the local copy only if a download record exists, the record is not older than the
     * server file and the file is on disk; otherwise null. For example, record version 3 and file
     * version 4 gives null.
     */
    public static File getLocalFile(NorravioFile nsFile)
    {
        File localFile;
        DownloadedFavFileRecord record = DownloadedFavFileDAO.get(nsFile.getPath());
        if (record == null) {
            LogUtils.v(TAG, "No cache object for norravio file: " + nsFile.getPath());
            localFile = null;
        }
        else if (record.getVersion() < nsFile.getVersion()) {
            LogUtils.v(TAG, "Cache file is stale: " + nsFile.getPath());
            localFile = null;
        }
        else {
			localFile = new File(
					DirectoryUtils.getFilesSpecSndDir(nsFile.getPath().getSandbox()),
					nsFile.getPath().getNorravioPath());
            if (!localFile.exists()) {
                localFile = null;
            }
        }
        return localFile;
    }

    /**
     * ORIGINAL is rejected up front, and any type other than the two thumbnail types throws
     * FatalException. Non-file objects are dropped and files without a thumbnail are skipped. A
     * file whose thumbnail is not cached is returned as a plain NorravioFile, so callers can tell
     * by instanceof CachedNorravioFile.
     */
    public static List<NorravioFile> loadLocalTbls(List<NorravioObject> objectList, CacheType cacheType)
    {
        Preconditions.checkArgument(cacheType != CacheType.ORIGINAL);
        List<NorravioFile> result = new ArrayList<NorravioFile>();
        switch (cacheType) {
            case THUMB_FIT_MEDIUM:
            case THUMB_CROP_MEDIUM:
                for (NorravioObject no : objectList) {
                    if (no instanceof NorravioFile) {
                        NorravioFile nsFile = (NorravioFile) no;
                        if (!nsFile.hasThumbnail()) {
                            LogUtils.d(TAG, "File " + nsFile.getPath().getObjectName()
                                    + " does not have thumbnail.");
                            continue;
                        }
						File fileThumbsDir = new File(
								DirectoryUtils.getThumbnailsSpecSndDir(nsFile.getPath()
										.getSandbox()), no.getPath().getNorravioPath());
                        File thumbFile = new File(fileThumbsDir, sThumbnailPrefixMap.get(cacheType)
                                + nsFile.getPath().getFileExtension());
                        if (thumbFile.exists()) {
                            CachedNorravioFile cachedNorravioFile = new CachedNorravioFile(nsFile,
                                    thumbFile, cacheType);
                            result.add(cachedNorravioFile);
                        }
                        else {
                            result.add(nsFile);
                        }
                    } // else ignore
                }
                return result;

            default:
                throw new FatalException("Unknown thumbnail type: " + cacheType);
        }
    }

    /** Add a new fav object.
     * If the fav object is a directory,
     * then all its child fav object will replaced by this new object.
     *
     * This method switches to another thread to sync files from server.
     *
     * @param context
     * @param np norravio path
     * @param isDir Indicate if the norravio object is directory.
     */
    @Deprecated
    public static void addToFavorites(Context context, NorravioPath np, boolean isDir)
    {
        SQLiteDatabase db = NorravioGlobalHelper.instance().getDB();
        db.beginTransaction();
        try {
            if (isDir) {
                // delete all its children fav object
                for (FavoriteObject fav : FavoriteObjectDAO.listFavorites(db)) {
                    // Children are deleted in the same transaction, so the new directory favorite
                    // replaces them. The in-memory set is updated as each row goes.
                    if (np.isParent(fav.getPath(), false)) {
                        FavoriteObjectDAO.delete(db, fav.getPath());
                        NorravioGlobalHelper.instance().getFavPathSet().remove(fav.getPath());
                    }
                }
            }
            // insert new fav object
            FavoriteObjectDAO.insert(db, np, isDir, 0, 0, 0L, new NorravioTime(0L),
                    new NorravioTime(0L), 0L, true);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // Reached only if the transaction block did not throw.
        NorravioGlobalHelper.instance().getFavPathSet().add(np);
        FavoriteManager.checkWifiStateAndStartSyncService(context, true);
    }

    public static void addToFavorites(Context context, NSSandbox sandbox)
    {
        FavoriteObject favoriteObject = addFavoriteToCache(NorravioPath.getRoot(sandbox), true);
        FavoriteServiceV2.addNewTask(context, sandbox, favoriteObject);
    }
		
    public static void addToFavorites(Context c, NorravioObject nsObject)
    {
        FavoriteObject fav = addFavoriteToCache(nsObject.getPath(),
                nsObject instanceof NorravioDirectory);
        FavoriteServiceV2.addNewTask(c, nsObject, fav);
    }

    private static FavoriteObject addFavoriteToCache(NorravioPath targetPath, boolean isDir)
    {
        FavoriteObject favoriteObject = FavoriteObjectDAO.insert(targetPath, isDir);
        NorravioGlobalHelper.instance().getFavPathSet().add(targetPath);
        return favoriteObject;
    }

    /**
     * Throws unless the path is in the in-memory set and exactly one database row is deleted. The
     * set entry is removed before the row check.
     */
    public static void removeFavoriteFromCache(@NonNull NorravioPath favPath, boolean isDir)
    {
        Preconditions.checkNotNull(favPath);
        Preconditions
                .checkArgument(NorravioGlobalHelper.instance().getFavPathSet().remove(favPath));
        Preconditions.checkArgument(FavoriteObjectDAO.delete(favPath) == 1);
    }

    public static void removeFavorite(Context c, FavoriteObject favObject)
    {
        // A path that is not a favorite fails here before the service is called.
        removeFavoriteFromCache(favObject.getPath(), favObject.isDir());
        FavoriteServiceV2.removeFavorite(c, favObject, true);
    }

    /** Delete all downloaded fav object which located in nsPath.
     * @param db The sqlite database, must in a transaction.
     * @param nsPath The norravio path to set.
     */
    public static void purgeAllFavoriteOnDir(SQLiteDatabase db, NorravioPath nsPath)
    {
        // Each match is purged inside the caller's transaction; purgeFavorite asserts that one is
        // open.
        List<FavoriteObject> favList = FavoriteObjectDAO.listFavorites(db);
        for (FavoriteObject favObject : favList) {
            if (nsPath.isParent(favObject.getPath(), true)) {
                purgeFavorite(db, favObject.getPath(), favObject.isDir());
            }
        }
    }

    /** Delete all info of a fav object in local and database.
     * Any operation to database will be done in setTransactionSuccessful method.
     * @param db The sqlite database, must in a transaction.
     * @param np The norravio path to set.
     * @param isDir Indicate if the norravio object is directory.
     */
    public static void purgeFavorite(SQLiteDatabase db, NorravioPath np, boolean isDir)
    {
        // Throws unless the caller opened a transaction, so the database deletes commit or roll
        // back together.
        Preconditions.checkArgument(db.inTransaction());

        // Delete file info
        if (isDir) {
            // A directory favorite owns the download records of all its descendants.
            DownloadedFavFileDAO.deleteAllChildren(db, np);
        }
        else {
            DownloadedFavFileDAO.delete(db, np);
        }

        // Delete fav object
        FavoriteObjectDAO.delete(db, np);

        // Delete file and thumb file.
        try {
            // File deletions are not part of the database transaction; a rollback by the caller
            // does not restore them.
            File localPath = DirectoryUtils.getFavLocalPath(np);
            if (localPath.exists()) {
                DirectoryUtils.deleteRecursively(localPath);
            }

			File thumbsDir = new File(
					DirectoryUtils.getThumbnailsSpecSndDir(np.getSandbox()), np.getNorravioPath());
            if (thumbsDir.exists()) {
                DirectoryUtils.deleteDirectoryContents(thumbsDir);
            }

			// Removes empty directories left in the sandbox's files and thumbnail directories
			// after the deletions above.
			File filesSpecialSndDir = DirectoryUtils.getFilesSpecSndDir(np.getSandbox());
            if (filesSpecialSndDir.isDirectory()) {
                DirectoryUtils.deleteEmptyDirectoryRecursively(filesSpecialSndDir);
            }
			File thumbsSpecialSndDir = DirectoryUtils.getThumbnailsSpecSndDir(np.getSandbox());
            if (thumbsSpecialSndDir.isDirectory()) {
                DirectoryUtils.deleteEmptyDirectoryRecursively(thumbsSpecialSndDir);
            }
        } catch (IOException e) {
            // Should not happen
            throw new FatalException("Can not delete" + DirectoryUtils.getFavLocalPath(np).getAbsolutePath());
        }

        // Removed from the in-memory set only after the file deletion succeeded.
        NorravioGlobalHelper.instance().getFavPathSet().remove(np);
    }

    /**
     * Overload that wraps a single purge in its own transaction.
     */
    public static void purgeFavorite(NorravioPath np, boolean isDir)
    {
        SQLiteDatabase db = NorravioGlobalHelper.instance().getDB();
        db.beginTransaction();
        try {
            purgeFavorite(db, np, isDir);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Check should start sync service.
     * @return Returns true if start service.
     */
    public static boolean checkWifiStateAndStartSyncService(Context c, boolean userInitiated)
    {
        boolean shouldStart = false;
        if (NorravioNetUtils.isWifiNetworkAvailable(c)) {
            shouldStart = true;
            FavoriteServiceV2.loadTasks(c);
        }
        return shouldStart;
    }

    /** Check if the target file is contained by parent fav objects
     */
    public static boolean isContainInFavorite(NorravioPath np)
    {
        // Linear scan over every favorite path.
        for (NorravioPath favPath : NorravioGlobalHelper.instance().getFavPathSet()) {
            if (favPath.isParent(np, true)) {
                return true;
            }
        }
        return false;
    }

    /** Check if this path in favorite list.
     */
    public static boolean isFavorite(NorravioPath nsPath)
    {
        // Exact path match only, unlike isContainInFavorite.
        return NorravioGlobalHelper.instance().getFavPathSet().contains(nsPath);
    }

    /** Stop sync service and delete all fav files with corresponding thumbnails.
     */
    public static void purgeAllFavorites()
    {
        // The sync service is stopped before rows and files are removed; all purges share one
        // transaction.
        FavoriteServiceV2.forceStop(NorravioGlobalHelper.context());
        SQLiteDatabase db = NorravioGlobalHelper.instance().getDB();
        db.beginTransaction();
        try {
            for (FavoriteObject favObject : FavoriteObjectDAO.listFavorites(db)) {
                FavoriteManager.purgeFavorite(db, favObject.getPath(), favObject.isDir());
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
