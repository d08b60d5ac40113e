/*
 * Tracks favorite paths and the local copies and thumbnails downloaded for them. Favorites are
 * stored as database rows through FavoriteDao and mirrored in the in-memory set from
 * DatabaseManager's getFavoritePaths, which the lookup methods read; the add and remove methods
 * update both. A cache lookup first compares the version in the download record with the file's
 * version, then checks that the file still exists on disk. deleteLocalFiles needs an open
 * transaction, and the other two deletion methods open one around it. Adding a favorite registers
 * it and then hands the object to FavoriteService.
 */
package norravio.android.delegate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norravio.android.DatabaseManager;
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
import norravio.android.service.FavoriteService;
import norravio.android.utils.FileHelper;
import norravio.android.utils.Logger;
import norravio.android.utils.NetworkUtils;
import norravio.android.utils.UiUtils;

/**
 * 收藏文件及其本地缓存的管理
 */
public class CacheFavorites {

    private static final String LOG_TAG = "";
    /**
     * Maps each of the three thumbnail types the preconditions accept to a name prefix, which is
     * joined with the file extension to form the cached thumbnail's name. Any other type would
     * give null.
     */
    private static final Map<CacheType, String> thumbSuffixes = new HashMap<>(3);

    static {
        thumbSuffixes.put(CacheType.THUMB_CROP_MEDIUM, "");
        thumbSuffixes.put(CacheType.THUMB_FIT_MEDIUM, "");
        thumbSuffixes.put(CacheType.THUMB_FIT_LARGE, "");
    }

    /**
     * 获取缓存文件
     *
     * @param file 待获取的基础信息
     * @return 缓存结果 没有缓存 或者缓存过期时返回 null
     */
    public static @Nullable File getCachedFile(NorravioFile file) {
        // With no download record, the file was never cached. A record with a lower version means
        // the file changed after download: a record at version 3 against a file at version 4
        // returns null, while an equal or higher version passes.
        DownloadedFavFileRecord task = DownloadedFavFileDAO.get(file.getPath());

        if (task == null) {
            Logger.info(LOG_TAG, CancellableFileTask.decode("") + file.getPath());
            return null;
        }

        if (task.getVersion() < file.getVersion()) {
            Logger.info(LOG_TAG, UiUtils.decode("") + file.getPath());
            return null;
        }

        // The cached copy sits under the sandbox directory at the file's path inside the sandbox.
        // A record alone is not enough, because the file must still exist on disk.
        File cached = new File(FileHelper.getSandboxDir(file.getPath().getSandbox()), file.getPath().getNorravioPath());
        if (cached.exists()) {
            return cached;
        } else {
            return null;
        }
    }

    @Deprecated
    public static List<NorravioFile> getCachedFiles(List<NorravioObject> objects, CacheType cacheType) {
        Preconditions2.checkArgument(cacheType == CacheType.THUMB_FIT_MEDIUM || cacheType == CacheType.THUMB_CROP_MEDIUM || cacheType == CacheType.THUMB_FIT_LARGE);
        List<NorravioFile> result = new ArrayList<>();
        switch (cacheType) {
            case THUMB_FIT_MEDIUM:
            case THUMB_CROP_MEDIUM:
                //fall through
            case THUMB_FIT_BIG:
                for (NorravioObject base : objects) {
                    if (!(base instanceof NorravioFile)) {
                        continue;
                    }
                    NorravioFile file = (NorravioFile) base;
                    if (!file.hasThumbnail()) {
                        Logger.warn(LOG_TAG, UiUtils.decode("") + file.getPath().getObjectName() + CancellableFileTask.decode(""));
                        continue;
                    }
                    File thumbDir = new File(FileHelper.getThumbDir(file.getPath().getSandbox()), base.getPath().getNorravioPath());
                    // Each file gets its own folder under the sandbox thumbnail directory, and
                    // that folder holds one image per size, named by prefix and extension.
                    File cachedThumbnail = new File(thumbDir, thumbSuffixes.get(cacheType) + file.getPath().getFileExtension());
                    if (cachedThumbnail.exists()) {
                        result.add(new CachedNorravioFile(file, cachedThumbnail, cacheType));
                    } else {
                        result.add(file);
                    }
                }
                break;
            default:
                throw new FatalException(UiUtils.decode("") + cacheType);
        }
        return result;
    }

    public static @Nullable
    CachedNorravioFile getCachedThumbnail(NorravioFile file, CacheType cacheType, boolean fallback) {
        Preconditions2.checkArgument(cacheType == CacheType.THUMB_FIT_MEDIUM || cacheType == CacheType.THUMB_CROP_MEDIUM || cacheType == CacheType.THUMB_FIT_LARGE);
        if (!file.hasThumbnail()) {
            return null;
        }
        if (!isFavoriteOrChild(file.getPath())) {
            return null;
        }
        NorravioPath path = file.getPath();
        DownloadedFavFileRecord task = DownloadedFavFileDAO.get(file.getPath());

        if (task == null) {
            Logger.info(LOG_TAG, CancellableFileTask.decode("") + file.getPath());
            return null;
        }

        if (task.getVersion() < file.getVersion()) {
            Logger.info(LOG_TAG, UiUtils.decode("") + file.getPath());
            return null;
        }

        File thumbDir = new File(FileHelper.getThumbDir(file.getPath().getSandbox()), path.getNorravioPath());
        File thumbnail = new File(thumbDir, thumbSuffixes.get(cacheType) + path.getFileExtension());
        if (thumbnail.exists()) {
            return new CachedNorravioFile(file, thumbnail, cacheType);
        } else {
            File display = FileHelper.getCacheFile(path);
            // The full cached file can stand in for a missing thumbnail only when the caller
            // allows a fallback and the type is THUMB_FIT_MEDIUM. The result is still tagged with
            // the requested cache type.
            if (fallback && cacheType == CacheType.THUMB_FIT_MEDIUM && display.exists()) {
                return new CachedNorravioFile(file, display, cacheType);
            } else {
                return null;
            }
        }
    }

    /**
     * 标记一个收藏路径并触发同步
     *
     * @param context     任意的context
     * @param path        要添加的path
     * @param inheritable 是否对所有子目录应用
     */
    @Deprecated
    public static void markFavorite(Context context, NorravioPath path, boolean inheritable) {
        // All database work runs in one transaction. When inheritable is set, every favorite that
        // path is a parent of is removed from both the table and the in-memory set. The new row is
        // then inserted with zeroed counters and times. The new path joins the in-memory set only
        // after the commit, and a sync is requested last.
        SQLiteDatabase conn = DatabaseManager.getInstance().getDatabase();

        conn.beginTransaction();
        try {
            if (inheritable) {
                /* 去掉所有本路径的子文件夹的记录 */
                List<FavoriteObject> allFavorites = FavoriteDao.queryAllFavorites(conn);
                for (FavoriteObject object : allFavorites) {
                    if (path.isParent(object.getPath(), false)) {
                        FavoriteDao.deleteFavoriteByPathIn(conn, object.getPath());
                        DatabaseManager.getInstance().getFavoritePaths().remove(object.getPath());
                    }
                }
            }
            FavoriteDao.insertFavorite(conn, path, inheritable, 0, 0, 0L,
                    new NorravioTime(0L), new NorravioTime(0L), 0L,
                    true);
            conn.setTransactionSuccessful();
        } finally {
            conn.endTransaction();
        }
        DatabaseManager.getInstance().getFavoritePaths().add(path);

        syncFavorites(context, true);
    }

    public static void addSandboxFavorite(Context context, NSSandbox sandbox) {
        // Registers the sandbox's root path as an inheritable favorite before FavoriteService
        // starts on the sandbox.
        FavoriteObject favorite = registerFavorite(NorravioPath.getRoot(sandbox), true);
        FavoriteService.startFavoriteSandbox(context, sandbox, favorite);
    }

    public static void addFavorite(Context context, NorravioObject object) {
        // A directory is registered as inheritable and a file is not. The database row and the
        // in-memory entry both exist before FavoriteService is started.
        FavoriteObject favorite = registerFavorite(object.getPath(), object instanceof NorravioDirectory);
        FavoriteService.startFavoriteObject(context, object, favorite);
    }

    private static FavoriteObject registerFavorite(NorravioPath path, boolean inheritable) {
        FavoriteObject favorite = FavoriteDao.addFavorite(path, inheritable);
        DatabaseManager.getInstance().getFavoritePaths().add(path);
        return favorite;
    }

    public static void unmarkFavorite(NorravioPath path, boolean inheritable) {
        // The preconditions fail unless the path was in the in-memory set and exactly one row was
        // deleted. The set is changed before the row count is checked, so a failure on the second
        // check leaves the path already removed from the set. inheritable is not read here.
        Preconditions2.checkNotNull(path);
        Preconditions2.checkArgument(DatabaseManager.getInstance().getFavoritePaths().remove(path));
        Preconditions2.checkArgument(FavoriteDao.deleteFavoriteByPath(path) == 1);
    }

    public static void removeFavoriteObject(Context context, FavoriteObject object) {
        unmarkFavorite(object.getPath(), object.isDir());
        // The favorite entry is gone before FavoriteService removes the object.
        FavoriteService.removeFavoriteObject(context, object, true);
    }

    /**
     * 移除root及其下级路径中的所有收藏
     */
    public static synchronized void refreshFavorites(SQLiteDatabase db, NorravioPath root) {
        // Deletes no rows itself. Each favorite for which root.isParent(path, true) holds is
        // passed to FavoriteService for removal, using the context held by DatabaseManager.
        List<FavoriteObject> allFavorites = FavoriteDao.queryAllFavorites(db);
        for (FavoriteObject object : allFavorites) {
            if (root.isParent(object.getPath(), true)) {
                FavoriteService.removeFavoriteObject(DatabaseManager.getContext(), object, true);
            }
        }
    }

    /**
     * 删除一个文件或文件夹的本地存储文件
     *
     * @param db    数据库连接
     * @param path        文件夹路径
     * @param inheritable 是否本路径的所有下级都要被删除
     */
    public static synchronized void deleteLocalFiles(SQLiteDatabase db, NorravioPath path, boolean inheritable) {
        // The caller must already hold a transaction, so these row deletions commit or roll back
        // together with the caller's other work. With inheritable set, the download records of all
        // children are dropped as well.
        Preconditions2.checkArgument(db.inTransaction());
        if (inheritable) {
            DownloadedFavFileDAO.deleteAllChildren(db, path);
            DownloadedFavFileDAO.delete(db, path);
        } else {
            DownloadedFavFileDAO.delete(db, path);
        }
        FavoriteDao.deleteFavoriteByPathIn(db, path);

        // Removes the cached file, then the path's thumbnail folder, then calls deleteDirectory on
        // the sandbox's cache directory and thumbnail directory if they are directories. Any
        // IOException becomes a FatalException that names the cache file.
        try {
            File file = FileHelper.getCacheFile(path);
            if (file.exists()) {
                FileHelper.deleteFile(file);
            }

            File thumbnail = new File(FileHelper.getThumbDir(path.getSandbox()), path.getNorravioPath());
            if (thumbnail.exists()) {
                FileHelper.deleteRecursively(thumbnail);
            }

            File sandbox = FileHelper.getSandboxDir(path.getSandbox());
            if (sandbox.isDirectory()) {
                FileHelper.deleteDirectory(sandbox);
            }

            File thumbSandbox = FileHelper.getThumbDir(path.getSandbox());
            if (thumbSandbox.isDirectory()) {
                FileHelper.deleteDirectory(thumbSandbox);
            }
        } catch (IOException e) {
            throw new FatalException(CancellableFileTask.decode("") + FileHelper.getCacheFile(path).getAbsolutePath());
        }

        // The in-memory set is updated only after file removal succeeds. If an exception escapes
        // above, the caller's finally ends the transaction without setTransactionSuccessful, so
        // the rows roll back and the set is left unchanged.
        DatabaseManager.getInstance().getFavoritePaths().remove(path);
    }

    /**
     * 在一个事务中删除一个文件或文件夹的本地存储文件
     */
    public static synchronized void deleteLocalFilesInTransaction(NorravioPath path, boolean inheritable) {
        SQLiteDatabase conn = DatabaseManager.getInstance().getDatabase();
        conn.beginTransaction();
        try {
            deleteLocalFiles(conn, path, inheritable);
            conn.setTransactionSuccessful();
        } finally {
            conn.endTransaction();
        }
    }

    /**
     * 网络可用时触发收藏同步
     *
     * @return 是否触发成功
     */
    public static boolean syncFavorites(Context context, boolean includeMobile) {
        // Tasks are loaded only when a network is available, and the return value tells the caller
        // whether that happened.
        if (NetworkUtils.isNetworkAvailable(context)) {
            FavoriteService.loadTasks(context);
            return true;
        } else {
            return false;
        }
    }

    public static boolean isFavoriteOrChild(NorravioPath path) {
        // A linear scan over every favorite path. It returns true as soon as isParent(path, true)
        // holds for any of them.
        for (NorravioPath p : DatabaseManager.getInstance().getFavoritePaths()) {
            if (p.isParent(path, true)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFavorite(NorravioPath path) {
        // An exact match only, so a child of a favorite directory returns false here.
        return DatabaseManager.getInstance().getFavoritePaths().contains(path);
    }

    public static synchronized void reloadFavorites() {
        // Stops FavoriteService first so it is not working on favorites while they are deleted.
        // Then every favorite's local data is deleted in one transaction, with directories taking
        // their children along.
        FavoriteService.forceStop(DatabaseManager.getContext());
        SQLiteDatabase conn = DatabaseManager.getInstance().getDatabase();
        conn.beginTransaction();
        try {
            List<FavoriteObject> allFavs = FavoriteDao.queryAllFavorites(conn);
            for (FavoriteObject fav : allFavs) {
                CacheFavorites.deleteLocalFiles(conn, fav.getPath(), fav.isDir());
            }
            conn.setTransactionSuccessful();
        } finally {
            conn.endTransaction();
        }
    }

}
