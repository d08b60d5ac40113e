package norravio.android.delegate;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import norravio.android.AccountManager2;
import norravio.android.cache.CacheManager;
import norravio.android.cache.CacheType;
import norravio.android.common.CachedNorravioFile;
import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.NorravioObjectDAO;
import norravio.android.dao.ObjectDao;
import norravio.android.utils.NorravioObjectUtils;
import norravio.android.utils.SyncUtils;

/**
 * The file-list data operations the screens and the provider share.
 */
public final class FileListDelegate {

    private FileListDelegate() {
    }

    /** The image files among objects; with withThumbnail only those that have a thumbnail. */
    public static List<NorravioFile> filterImages(List<NorravioObject> objects, boolean withThumbnail) {
        List<NorravioFile> images = new ArrayList<>();
        for (NorravioObject object : objects) {
            if (object instanceof NorravioFile && SyncUtils.isImageFile((NorravioFile) object)
                    && (!withThumbnail || ((NorravioFile) object).hasThumbnail())) {
                images.add((NorravioFile) object);
            }
        }
        return images;
    }

    /** The files of a page of the grid, each with its folder listed from the server first where it is not cached. */
    public static List<NorravioFile> prepareFiles(List<NorravioFile> files) {
        for (NorravioFile file : files) {
            ensureLoaded(file);
        }
        return files;
    }

    /** The cached objects of the directory at path: its children, or with recursive its whole tree. */
    public static LoadResult loadObjects(NorravioPath path, boolean recursive) throws NorravioObjectNotFoundException {
        SQLiteDatabase db = AccountManager2.getInstance().getDatabase();
        NorravioDirectory directory = NorravioObjectDAO.getDir(db, path);
        List<NorravioObject> objects = recursive
                ? NorravioObjectDAO.listAllChildren(db, path)
                : NorravioObjectDAO.listDirectory(db, directory);
        return new LoadResult(objects.isEmpty() ? LoadResult.STATUS_EMPTY : LoadResult.STATUS_OK, directory, objects);
    }

    /** The directory at path synced with the server: its listing merged into the cache. */
    public static LoadResult loadFileList(NorravioPath path) throws NorravioObjectNotFoundException {
        NorravioDirectory directory = NorravioObjectDAO.getDir(path);
        NorravioObjectUtils.ListAndMergeNSObjectResult result =
                NorravioObjectUtils.loadFromServerAndMergeObjList(directory, NorravioTime.now());
        List<NorravioObject> objects = result.isModified()
                ? result.getMergedList()
                : NorravioObjectDAO.listDirectory(directory);
        return new LoadResult(objects.isEmpty() ? LoadResult.STATUS_EMPTY : LoadResult.STATUS_OK,
                NorravioObjectDAO.getDir(path), objects);
    }

    /** The cached listing of the directory at path (status 1, or 5 when it is gone). */
    public static LoadResult loadDirectory(NorravioPath path) {
        return loadDirectory(path, false);
    }

    /**
     * The listing of the directory at path, with reload synced with the server first. The status is
     * DataManager.NsObjectResult's: 1 listed, 2 not modified, 3 no network, 4 auth failed, 5 gone, 6 denied.
     */
    public static LoadResult loadDirectory(NorravioPath path, boolean reload) {
        DataManager.NsObjectResult result = DataManager.listNsObjectsFromDb(path);
        if (reload && result.resultCode == DataManager.NsObjectResult.RESULT_REFRESHED) {
            result = DataManager.listNsObjectsFromServer(path, result.objects.isEmpty());
        }
        return new LoadResult(result.resultCode, result.dir, result.objects);
    }

    /** The downloaded copy of the file, or null when it is not in the cache. */
    public static File getLocalFile(NorravioFile file) {
        CachedNorravioFile cached = CacheManager.getInstance().getCachedFile(file, CacheType.ORIGINAL);
        return cached == null ? null : cached.getCachePath();
    }

    /** Caches every folder from the sandbox root down to the object's parent (a search result's), listing from the server those not cached yet. */
    public static void ensureLoaded(NorravioObject object) {
        ensureCached(object.getPath().getParent());
    }

    /** The cached copy of the object (a search result's), its folders listed from the server first where they are not cached; else the object itself. */
    public static NorravioObject refreshObject(NorravioObject object) {
        ensureCached(object.getPath());
        NorravioObject cached = ObjectDao.findByPath(object.getPath());
        return cached != null ? cached : object;
    }

    private static void ensureCached(NorravioPath path) {
        if (path == null || path.isRoot() || ObjectDao.findByPath(path) != null) {
            return;
        }
        ensureCached(path.getParent());
        DataManager.listNsObjectsFromServer(path.getParent(), false);
    }

    /**
     * Records the file the server stored at dest after an upload, under its parent folder; null when the
     * parent is not cached or a folder stands at dest.
     */
    public static NorravioFile commitUpload(NorravioPath dest, norravio.android.connection.ConnectionResult result) {
        SQLiteDatabase db = AccountManager2.getInstance().getDatabase();
        db.beginTransaction();
        try {
            NorravioDirectory parent = norravio.android.dao.NorravioObjectDAO.getDir(db, dest.getParent());
            if (norravio.android.dao.NorravioObjectDAO.get(db, dest) instanceof NorravioDirectory) {
                return null;
            }
            NorravioObject object = result.getMetadata().toObject(NorravioTime.now(), parent.getId());
            norravio.android.dao.NorravioObjectDAO.replace(db, object);
            db.setTransactionSuccessful();
            return (NorravioFile) object;
        } catch (NorravioObjectNotFoundException e) {
            return null;
        } finally {
            db.endTransaction();
        }
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String unscramble(Object s) {
        return (String) s;
    }
}
