/*
 * Keeps favorites in step across three stores: the favorite and downloaded-file tables in the
 * account database, the in-memory favorite path set held by AccountManager2, and downloaded files
 * and thumbnails on disk. Adding a favorite writes the row, adds the path to the set and hands
 * work to FavoriteService. deleteFavoriteFiles removes records, files and empty directories inside
 * a transaction its caller owns. Lookups answer from the set and the file system, and they return
 * a cached file or thumbnail only if it exists on disk. The deleting methods marked synchronized
 * share the class lock and re-enter it when they call each other.
 */
package norravio.android.delegate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norravio.android.AccountManager2;
import norravio.android.cache.CacheType;
import norravio.android.common.CachedNorravioFile;
import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.DownloadedFavFileDAO;
import norravio.android.dao.DownloadedFavFileRecord;
import norravio.android.dao.FavoriteDao;
import norravio.android.dao.FavoriteObject;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.SourceExtras;
import norravio.android.service.FavoriteService;
import norravio.android.utils.DirectoryUtils;
import norravio.android.utils.Logger;
import norravio.android.utils.NetworkUtils;
import norravio.android.v2.ui.fileinfos.StringDecoder;

public class FavoriteCacheManager {
    private static final String logTag = FavoriteCacheManager.class.getSimpleName();
    /**
     * Maps each medium thumbnail type to the name prefix of its cached image. The static block
     * fills it, so a lookup for any other type yields null.
     */
    private static final Map<CacheType, String>
                                     thumbSuffixMap = new HashMap<>(2);

    /**
     * Returns the downloaded copy of a favorite file, or null in three cases: there is no download
     * record, the record is older than the file, or the file is missing on disk. For example,
     * record version 3 against file version 4 gives null.
     */
    public static File getCachedFile(NorravioFile file) {
        DownloadedFavFileRecord meta = DownloadedFavFileDAO.get(file.getPath());
        if (meta == null) {
            Logger.error(logTag, StringDecoder.decodeString("") + file.getPath());
            return null;
        }
        if (meta.getVersion() < file.getVersion()) {
            Logger.error(logTag, SourceExtras.decodeString("") + file.getPath());
            return null;
        }
        // The local copy mirrors the remote path beneath the per-sandbox files directory.
        File f = new File(DirectoryUtils.getFilesSpecSndDir(file.getPath().getSandbox()), file.getPath().getNorravioPath());
        if (f.exists()) {
            return f;
        }
        return null;
    }

    /**
     * Maps each object to its cached thumbnail where one exists, and otherwise to the plain file.
     * Non-file objects are dropped, and files without a thumbnail are logged and dropped too, so
     * the result can be shorter than the input.
     */
    public static List<NorravioFile> resolveThumbnails(List<NorravioObject> objects,
                                                       CacheType type) {
        // ORIGINAL is rejected here, and any type the switch does not list reaches the default
        // branch and throws.
        Preconditions2.checkArgument(type != CacheType.ORIGINAL);
        List<NorravioFile> resolvedFiles = new ArrayList<>();
        switch (type) {
        case THUMB_FIT_MEDIUM:// fall through
        case THUMB_CROP_MEDIUM:
            for (NorravioObject object : objects) {
                if (!(object instanceof NorravioFile)) {
                    continue;
                }
                NorravioFile file = (NorravioFile) object;
                if (!file.hasThumbnail()) {
                    Logger.verbose(logTag,
                                   StringDecoder.decodeString("") + file.getPath().getObjectName() + SourceExtras.decodeString(""));
                    continue;
                }
                // Each file's thumbnails live in a directory named after its path under the
                // sandbox thumbnail root. The image inside is named by the type's prefix plus the
                // file extension.
                File outputFile = new File(DirectoryUtils.getThumbnailsSpecSndDir(file.getPath().getSandbox()), object.getPath().getNorravioPath());
                File inputFile = new File(outputFile,
                                               thumbSuffixMap.get(type) + file.getPath().getFileExtension());
                if (inputFile.exists()) {
                    resolvedFiles.add(new CachedNorravioFile(file, inputFile, type));
                } else {
                    resolvedFiles.add(file);
                }
            }
            break;
        default:
            throw new FatalException(StringDecoder.decodeString("") + type);
        }

        return resolvedFiles;
    }

    /**
     * Returns a cached thumbnail only for files under some favorite. If the file is not under a
     * favorite or has no thumbnail, it returns null.
     */
    public static CachedNorravioFile getCachedThumbnail(NorravioFile file,
                                                        CacheType type, boolean fallback) {
        Preconditions2.checkArgument(type == CacheType.THUMB_FIT_MEDIUM || type == CacheType.THUMB_CROP_MEDIUM);
        if (!file.hasThumbnail()) {
            return null;
        }

        // 这个方法只是负责判断文件是否存在

        if (isUnderFavorite(file.getPath())) {
            NorravioPath norravioPath = file.getPath();

            File cacheRoot = DirectoryUtils.getThumbnailsSpecSndDir(file.getPath().getSandbox());
            File outputFile = new File(cacheRoot, norravioPath.getNorravioPath());
            File inputFile = new File(outputFile, thumbSuffixMap.get(type) + norravioPath.getFileExtension());
            if (inputFile.exists()) {
                return new CachedNorravioFile(file, inputFile, type);
            } else {
                // fallback to fit medium
                File currentFile = DirectoryUtils.getFavLocalPath(norravioPath);
                // With fallback on and the fit type requested, a missing thumbnail is replaced by
                // the favorite's downloaded file itself, still tagged with the requested type.
                if (fallback && type == CacheType.THUMB_FIT_MEDIUM && currentFile.exists()) {
                    return new CachedNorravioFile(file, currentFile, type);
                }
            }
        }
        return null;
    }

    @Deprecated
    public static void updateFavorite(Context context, NorravioPath obj, boolean recursive) {
        SQLiteDatabase database = AccountManager2.getInstance().getDatabase();
        database.beginTransaction();
        try {
            if (recursive) {
                List<FavoriteObject> favoriteObjectages = FavoriteDao.queryAllFavorites(database);
                for (FavoriteObject vo : favoriteObjectages) {
                    if (obj.isParent(vo.getPath(), false)) {
                        FavoriteDao.deleteFavoriteByPathIn(database, vo.getPath());
                        AccountManager2.getInstance().getFavoritePaths().remove(vo.getPath());
                    }
                }
            }

            FavoriteDao.insertFavorite(database, obj, recursive, 0, 0, 0L, new NorravioTime(0L), new NorravioTime(0L), 0L, true);

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        // The set is updated only after the transaction ends. If the insert throws, endTransaction
        // rolls back and obj is never added.
        AccountManager2.getInstance().getFavoritePaths().add(obj);

        // Favorite tasks start here only when Wi-Fi is connected.
        syncIfNetworkAvailable(context, true);
    }

    public static void favoriteSandboxRoot(Context context, NSSandbox sandbox) {
        // Favorites the whole sandbox by passing its root path as a directory favorite.
        FavoriteService.startFavoriteSandbox(context, sandbox, createFavorite(NorravioPath.getRoot(sandbox), true));
    }

    public static void favoriteObject(Context context, NorravioObject object) {
        FavoriteService.startFavoriteObject(context, object, createFavorite(object.getPath(), object instanceof NorravioDirectory));
    }

    /**
     * Persists the favorite first, then records the path in the in-memory set; both callers hand
     * the result to FavoriteService.
     */
    private static FavoriteObject createFavorite(NorravioPath path, boolean isDir) {
        FavoriteObject favorite = FavoriteDao.addFavorite(path, isDir);

        AccountManager2.getInstance().getFavoritePaths().add(path);
        return favorite;
    }

    /**
     * Each check runs its side effect before testing it: the path leaves the set, then its row is
     * deleted. The call fails if the path was not in the set or if anything other than exactly one
     * row was deleted. If the second check fails, the path has already been removed from the set.
     */
    public static void removeFavoriteEntry(NorravioPath path, boolean isDir) {
        Preconditions2.checkNotNull(path);

        // If the object was favorite, it must be in the favoritePaths

        Preconditions2.checkArgument(AccountManager2.getInstance().getFavoritePaths().remove(path));
        Preconditions2.checkArgument(FavoriteDao.deleteFavoriteByPath(path) == 1);
    }

    public static void deleteFavorite(Context context, FavoriteObject fo) {
        // removeFavoriteEntry throws if fo was not a tracked favorite, and in that case the
        // service call below never runs.
        removeFavoriteEntry(fo.getPath(), fo.isDir());
        FavoriteService.removeFavoriteObject(context, fo, true);
    }

    /**
     * Asks FavoriteService to remove every stored favorite for which path.isParent(favoritePath,
     * true) holds; this method does not delete database rows itself.
     */
    public static synchronized void refreshChildFavorites(SQLiteDatabase database, NorravioPath path) {
        List<FavoriteObject> favoriteObjectages = FavoriteDao.queryAllFavorites(database);
        for (FavoriteObject vo : favoriteObjectages) {
            if (path.isParent(vo.getPath(), true)) {
                FavoriteService.removeFavoriteObject(AccountManager2.getAppContext(), vo, true);
            }
        }
    }

    /**
     * Must run inside a transaction that the caller opened and will commit. Rows are deleted
     * before files. An IOException during file removal becomes a FatalException; if it propagates,
     * the caller's transaction ends without success and the row deletions roll back, but files
     * already deleted stay gone.
     */
    public static synchronized void deleteFavoriteFiles(
            SQLiteDatabase database, final NorravioPath path, boolean isDir) {
        Preconditions2.checkArgument(database.inTransaction());

        if (isDir) {
            // For a directory, the download records of all its children are removed before its own
            // record.
            DownloadedFavFileDAO.deleteAllChildren(database, path);
            DownloadedFavFileDAO.delete(database, path);
        } else {
            DownloadedFavFileDAO.delete(database, path);
        }

        FavoriteDao.deleteFavoriteByPathIn(database, path);

        try {
            File f;

            f = DirectoryUtils.getFavLocalPath(path);
            if (f.exists()) {
                DirectoryUtils.deleteRecursively(f);
            }

            // Only the contents of the path's thumbnail directory are deleted, not the directory
            // itself.
            f = new File(DirectoryUtils.getThumbnailsSpecSndDir(path.getSandbox()), path.getNorravioPath());
            if (f.exists()) {
                DirectoryUtils.deleteDirectoryContents(f);
            }

            // These two passes work on the whole sandbox's files and thumbnail roots, not just
            // this path, and each is skipped when its root is not a directory.
            f = DirectoryUtils.getFilesSpecSndDir(path.getSandbox());
            if (f.isDirectory()) {
                DirectoryUtils.deleteEmptyDirectoryRecursively(f);
            }

            f = DirectoryUtils.getThumbnailsSpecSndDir(path.getSandbox());
            if (f.isDirectory()) {
                DirectoryUtils.deleteEmptyDirectoryRecursively(f);
            }
        } catch (IOException e) {
            throw new FatalException(SourceExtras.decodeString("") + DirectoryUtils.getFavLocalPath(path).getAbsolutePath());
        }

        // The path leaves the in-memory set only after database and file removal finished without
        // an exception.
        AccountManager2.getInstance().getFavoritePaths().remove(path);
    }

    /**
     * Gives deleteFavoriteFiles its own transaction, which commits only if deletion completes;
     * otherwise endTransaction rolls the row deletions back.
     */
    public static synchronized void deleteFavoriteInTransaction(NorravioPath path, boolean isDir) {
        SQLiteDatabase database = AccountManager2.getInstance().getDatabase();
        database.beginTransaction();
        try {
            deleteFavoriteFiles(database, path, isDir);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns true and loads FavoriteService tasks only when Wi-Fi is connected. Any other
     * connection state returns false without starting anything.
     */
    public static boolean syncIfNetworkAvailable(Context context, boolean forceStart) {
        if (NetworkUtils.isWifiConnected(context)) {
            FavoriteService.loadTasks(context);
            return true;
        }
        return false;
    }

    /**
     * Linear scan over the favorite set that returns true as soon as any favorite's isParent(path,
     * true) holds. Its cost grows with the number of favorites.
     */
    public static boolean isUnderFavorite(NorravioPath path) {
        for (NorravioPath favorite : AccountManager2.getInstance().getFavoritePaths()) {
            if (favorite.isParent(path, true)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFavorite(NorravioPath path) {
        // Exact membership in the set, unlike isUnderFavorite, so a path below a favorite
        // directory is not reported here.
        return AccountManager2.getInstance().getFavoritePaths().contains(path);
    }

    /**
     * Stops FavoriteService before reading the table, then clears every favorite's records and
     * files in one transaction. If any deletion throws, all row deletions roll back, but files
     * removed before the failure stay deleted.
     */
    public synchronized static void refreshAllFavorites() {
        FavoriteService.forceStop(AccountManager2.getAppContext());
        SQLiteDatabase database = AccountManager2.getInstance().getDatabase();
        database.beginTransaction();
        try {
            List<FavoriteObject> favoriteObjectages = FavoriteDao.queryAllFavorites(database);
            for (FavoriteObject vo : favoriteObjectages) {
                deleteFavoriteFiles(database, vo.getPath(), vo.isDir());
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

    }

    static {
        // Static initializers run in source order, so the map created by the field initializer
        // already exists when these entries are added.
        thumbSuffixMap.put(CacheType.THUMB_CROP_MEDIUM, "");
        thumbSuffixMap.put(CacheType.THUMB_FIT_MEDIUM, "");
    }
}
