/*
 * Keeps the local SQLite copy of server directory listings current and answers questions about
 * cached objects. syncDirectory requests the parent's listing with its stored etag. When a listing
 * comes back, it updates the parent row and merges the children through syncChildren in one
 * transaction; otherwise it returns the cached children flagged false. syncChildren inserts new
 * entries, keeps unchanged ones, rewrites changed ones and removes vanished ones through
 * removeObject, which also clears favourite copies. resolveCachedFile places downloaded files in
 * favourite storage or the general cache, and the remaining helpers test file types by extension.
 */
package norravio.android.utils;

import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norravio.android.AppPreferences;
import norravio.android.cache.CacheManager;
import norravio.android.cache.CacheType;
import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.common.filter.ObjectFilter;
import norravio.android.connection.AccountApi;
import norravio.android.connection.FileMetadata;
import norravio.android.connection.ObjectListing;
import norravio.android.connection.ObjectListingResult;
import norravio.android.dao.FavoriteFileDao;
import norravio.android.dao.FileRecord;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioDirectoryBuilder;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;
import norravio.android.dao.TaskRecord;
import norravio.android.delegate.FavoriteCacheManager;
import norravio.android.model.FileInfo;
import norravio.android.v2.util.EditorTypes;
import norravio.android.v2.util.FileExtensionSets;
import norravio.android.v2.util.PathResolver;

public class SyncUtils {

    private static final String logTag = "";

    /**
     * 资源同步接口
     *
     * @param parent   父级文件夹
     * @param syncTime 同步时间
     */
    public static ListResult syncDirectory(NorravioDirectory parent, NorravioTime syncTime) throws NorravioObjectNotFoundException {
        // An empty stored etag is passed on as null, so listObjects gets either a real etag or
        // none.
        String etag = parent.getETag();
        if (StringHelper.isNullOrEmpty(etag)) {
            etag = null;
        }

        ObjectListingResult result = AccountApi.listObjects(parent.getPath(), etag);
        if (result.isPresent()) {
            // 本地同步成功
            ObjectListing listing = result.getListing();

            List<NorravioObject> remoteChildrenList;
            SQLiteDatabase db = AppPreferences.getInstance().getDatabase();
            // The parent update and the merge share one transaction: if syncChildren throws,
            // ending without setTransactionSuccessful rolls both back, so the new etag is never
            // stored beside stale children.
            db.beginTransaction();
            try {
                // The parent is reread from the database rather than taken from the argument; only
                // time, etag and truncation flag are replaced on it.
                NorravioDirectoryBuilder dirBuilder = ObjectDao.getDirectory(db, parent.getPath()).toBuilder();
                dirBuilder.setTime(syncTime);
                dirBuilder.setEtag(listing.getEtag()).setTruncated(listing.isTruncated());

                parent = dirBuilder.toNorravioObject();

                ObjectDao.update(db, parent);
                remoteChildrenList = syncChildren(db,
                        ObjectDao.listChildren(db, parent),
                        listing.getMetadataList(), parent, syncTime);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return new ListResult(true, remoteChildrenList);
        }
        // 本地同步失败，加载本地数据库缓存
        LogUtils.verbose(logTag, PathResolver.decodeText(""));
        // This path writes nothing, so the parent keeps its old etag and time and the next sync
        // sends the same etag again.
        return new ListResult(false, ObjectDao.listChildren(parent));
    }

    /**
     * Matches remote entries to local children by path. The result follows the remote order and
     * holds the stored object for each entry. An entry whose insert hits a constraint is logged
     * and left out, so the list can be shorter than the remote one. syncDirectory runs this inside
     * its transaction.
     */
    public static List<NorravioObject> syncChildren(SQLiteDatabase db, List<NorravioObject> localChildrenList, List<FileMetadata> remoteChildrenList, NorravioDirectory localParent, NorravioTime syncTime) {
        List<NorravioObject> finalChildren = new ArrayList<NorravioObject>(remoteChildrenList.size());
        // If two local children share a path, the later one wins the index and the other is never
        // matched or removed here.
        Map<NorravioPath, NorravioObject> pathIndex = new HashMap<NorravioPath, NorravioObject>(localChildrenList.size());
        for (NorravioObject child : localChildrenList) {
            pathIndex.put(child.getPath(), child);
        }

        for (FileMetadata remoteChild : remoteChildrenList) {
            NorravioObject localChild = pathIndex.get(remoteChild.getPath());

            if (localChild == null) {
                try {
                    finalChildren.add(ObjectDao.replace2(db, remoteChild.toObject(syncTime, localParent.getId())));
                } catch (SQLiteConstraintException e) {
                    LogUtils.errorWithThrowable(logTag, PathResolver.decodeText(""), e);
                }
            } else if (isUnchanged(remoteChild, localChild)) {
                finalChildren.add(localChild);
            } else {
                FileRecord record = remoteChild.createDaoObject(syncTime, localParent.getId());
                // A local directory that is now a remote file loses its whole subtree first; one
                // that stays a directory takes its label from the local object's other attribute.
                if (localChild instanceof NorravioDirectory) {
                    if (remoteChild.isDir()) {
                        record.setLabel(localChild.getOtherAttr());
                        record.setRowId(localChild.getId());
                    } else {
                        ObjectDao.deleteTree(db, localChild.getPath());
                    }
                }
                // Every changed entry keeps the local row id, so update overwrites the existing
                // row rather than adding another.
                record.setRowId(localChild.getId());
                NorravioObject updatedEntity = record.toNorravioObject();
                ObjectDao.update(db, updatedEntity);
                finalChildren.add(updatedEntity);
            }
            // After the loop pathIndex holds just the local children missing from the listing; a
            // second remote entry with an already seen path finds no match and goes through the
            // insert branch.
            pathIndex.remove(remoteChild.getPath());
        }

        // Local entries that are no longer present remotely
        for (NorravioObject removed : pathIndex.values()) {
            // Paths under a favourite take the favourite route in removeObject, which also deletes
            // the kept copies.
            removeObject(db, removed, FavoriteCacheManager.isUnderFavorite(removed.getPath()));
        }

        LogUtils.logNoop(logTag, String.format(AccountApi.decodeString(""), finalChildren.size(), remoteChildrenList.size()));
        return finalChildren;
    }

    /**
     * 判断文件是否发生变更
     *
     * @return true：文件未发生变更，false：发生了变更
     */
    private static boolean isUnchanged(FileMetadata remote, NorravioObject local) {
        // Version must match first. A directory is unchanged when the remote modified time equals
        // its epoch time. A file with no stored hash always counts as changed; otherwise aux info
        // decides. Both null is unchanged, remote null with local set is changed, and remote "x"
        // against local null is changed because equals(null) is false.
        if (remote.getVersion() != local.getVersion()) {
            return false;
        }

        if (local instanceof NorravioDirectory) {
            return remote.getModifiedTime() == local.getModifyTime().getEpochTime();
        } else {
            NorravioFile localFile = (NorravioFile) local;
            if (TextUtils.isEmpty(localFile.getHash())) {
                return false;
            }

            if (remote.getAuxInfo() == null && localFile.getAuxInfo() == null) {
                return true;
            }

            if (remote.getAuxInfo() != null) {
                return remote.getAuxInfo().equals(localFile.getAuxInfo());
            }
            return false;
        }
    }

    /**
     * With favourite set, favourite records under the path are cleared. Only if a favourite row
     * for the path itself was deleted are the external copy and the internal directory that
     * resolveCachedFile fills with thumbnails cleared too. A non-favourite directory refreshes
     * child favourites and drops its subtree. Either way, the object's own row is deleted last.
     */
    public static void removeObject(SQLiteDatabase db, NorravioObject entity, boolean favorite) {
        if (favorite) {
            FavoriteCacheManager.deleteFavoriteFiles(db, entity.getPath(), entity instanceof NorravioDirectory);
            if (FavoriteFileDao.deleteByPath(db, entity.getPath())) {
                File externalFile = new File(StorageUtils2.getExternalSandboxDir(entity.getPath().getSandbox()), entity.getPath().getNorravioPath());
                if (externalFile.isFile()) {
                    externalFile.delete();
                }

                try {
                    File internalFile = new File(StorageUtils2.getSandboxDir(entity.getPath().getSandbox()), entity.getPath().getNorravioPath());
                    // Only an existing directory is cleared; an IOException is logged and the row
                    // deletions still go ahead.
                    if (internalFile.isDirectory()) {
                        StorageUtils2.deleteChildren(internalFile);
                    }
                } catch (IOException e) {
                    LogUtils.logNoopWithThrowable(logTag, AccountApi.decodeString(""), e);
                }
            }
        } else if (entity instanceof NorravioDirectory) {
            FavoriteCacheManager.refreshChildFavorites(db, entity.getPath());
            ObjectDao.deleteTree(db, entity.getPath());
        }

        ObjectDao.deleteById(db, entity);
    }

    /**
     * Files under a favourite skip the general cache. The original goes to the external sandbox at
     * its own path, and each thumbnail type becomes a file named from the extension inside an
     * internal directory named by the path. Any other type under a favourite throws
     * FatalException, and files not under a favourite go to CacheManager.
     */
    public static File resolveCachedFile(File src, FileInfo fileInfo, CacheType cacheType) throws IOException {
        if (FavoriteCacheManager.isUnderFavorite(fileInfo.getPath())) {
            File target;
            switch (cacheType) {
                case ORIGINAL:
                    target = new File(StorageUtils2.getExternalSandboxDir(fileInfo.getPath().getSandbox()),
                            fileInfo.getPath().getNorravioPath());
                    break;
                case THUMB_CROP_MEDIUM: {
                    File parent = new File(StorageUtils2.getSandboxDir(fileInfo.getPath().getSandbox()),
                            fileInfo.getPath().getNorravioPath());
                    target = new File(parent, "" + fileInfo.getPath().getFileExtension());
                    break;
                }
                case THUMB_FIT_MEDIUM: {
                    File parent = new File(StorageUtils2.getSandboxDir(fileInfo.getPath().getSandbox()),
                            fileInfo.getPath().getNorravioPath());
                    target = new File(parent, "" + fileInfo.getPath().getFileExtension());
                    break;
                }
                case THUMB_FIT_BIG: {
                    File parent = new File(StorageUtils2.getSandboxDir(fileInfo.getPath().getSandbox()),
                            fileInfo.getPath().getNorravioPath());
                    target = new File(parent, "" + fileInfo.getPath().getFileExtension());
                    break;
                }
                default:
                    throw new FatalException(AccountApi.decodeString("") + cacheType);
            }

            SQLiteDatabase db = AppPreferences.getInstance().getDatabase();
            db.beginTransaction();
            try {
                // Favourite status is checked again inside the transaction; if it no longer holds,
                // nothing moves and control falls through to the general cache.
                if (FavoriteCacheManager.isUnderFavorite(fileInfo.getPath())) {
                    StorageUtils2.moveFile(src, target);
                    // Only the original touches the favourite table: an existing row is rewritten
                    // from its snapshot, else a new row is inserted, with the moved file's
                    // lastModified as the time. Thumbnails write no rows, so their transaction
                    // ends unmarked.
                    if (cacheType == CacheType.ORIGINAL) {
                        long modifiedTime = target.lastModified();
                        TaskRecord record = FavoriteFileDao.queryByPath(db, fileInfo.getPath());
                        if (record != null) {
                            FavoriteFileDao.updateRow(db, record.toSnapshot()
                                    .setSize(fileInfo.getVersion())
                                    .setMtime(fileInfo.getSize())
                                    .setUtime(modifiedTime)
                                    .build());
                        } else {
                            FavoriteFileDao.insertFile(db, fileInfo.getPath(), fileInfo.getVersion(), fileInfo.getSize(), modifiedTime);
                        }
                        db.setTransactionSuccessful();
                    }
                    return target.getAbsoluteFile();
                }
            } finally {
                db.endTransaction();
            }
        }
        return CacheManager.getInstance().addToCache(fileInfo, cacheType, src).getFile();
    }

    /**
     * Keeps NorravioFile entries in input order, skipping nulls and directories; the list is
     * always new and may be empty.
     */
    public static List<NorravioFile> filterFiles(List<NorravioObject> children) {
        List<NorravioFile> files = new ArrayList<NorravioFile>();
        if (!CollectionUtils.isCollectionEmpty(children)) {
            for (NorravioObject child : children) {
                if (child != null) {
                    if (child instanceof NorravioFile) {
                        files.add((NorravioFile) child);
                    }
                }
            }
        }
        return files;
    }

    /**
     * Reads the whole tree under the path from the database, then keeps what the filter accepts in
     * listTree's order.
     */
    public static List<NorravioObject> listFiltered(NorravioPath tree, ObjectFilter filter) {
        List<NorravioObject> children = ObjectDao.listTree(AppPreferences.getInstance().getDatabase(), tree);
        List<NorravioObject> filteredChildren = new ArrayList<NorravioObject>();
        if (!CollectionUtils.isCollectionEmpty(children)) {
            for (NorravioObject child : children) {
                if (filter.accept(child)) {
                    filteredChildren.add(child);
                }
            }
        }
        return filteredChildren;
    }

    public static String getDisplayName2(NorravioObject object) {
        // Null for a null object or one without a path.
        return object != null && object.getPath() != null ? object.getPath().getDisplayName() : null;
    }

    /**
     * 是否是可打开的文件类型
     */
    public static boolean hasViewerType(NorravioFile entity) {
        // The extension is lowercased first, so "MP4" and "mp4" match alike. Of the single-type
        // checks below, all but isImageFile pass it unchanged, leaving case to FileExtensionSets.
        // No extension means not viewable.
        Preconditions2.checkNotNull(entity, AccountApi.decodeString(""));
        String extension = entity.getPath().getFileExtension();
        if (TextUtils.isEmpty(extension))
            return false;
        extension = extension.toLowerCase();
        return FileExtensionSets.isVideoExtension(extension) ||
                FileExtensionSets.isApkExtension(extension) ||
                FileExtensionSets.isArchiveExtension(extension) ||
                FileExtensionSets.isImageExtension(extension) ||
                FileExtensionSets.isPdfExtension(extension) ||
                FileExtensionSets.isAudioExtension(extension) ||
                FileExtensionSets.isDocumentExtension(extension) ||
                FileExtensionSets.isSpreadsheetExtension(extension);
    }

    public static boolean isImageFile(NorravioFile entity) {
        Preconditions2.checkNotNull(entity, PathResolver.decodeText(""));
        String extension = entity.getPath().getFileExtension();
        if (TextUtils.isEmpty(extension))
            return false;
        extension = extension.toLowerCase();
        return FileExtensionSets.isOpenableFileExtension(extension);
    }

    public static boolean isTextFile(NorravioFile entity) {
        Preconditions2.checkNotNull(entity, AccountApi.decodeString(""));
        String extension = entity.getPath().getFileExtension();
        if (TextUtils.isEmpty(extension))
            return false;
        return FileExtensionSets.isTextExtension(extension);
    }

    public static boolean isAudioFile(NorravioFile entity) {
        Preconditions2.checkNotNull(entity, PathResolver.decodeText(""));
        String extension = entity.getPath().getFileExtension();
        if (TextUtils.isEmpty(extension))
            return false;
        return FileExtensionSets.isAudioExtension(extension);
    }

    public static boolean isVideoFile(NorravioFile entity) {
        Preconditions2.checkNotNull(entity, AccountApi.decodeString(""));
        String extension = entity.getPath().getFileExtension();
        if (TextUtils.isEmpty(extension))
            return false;
        return FileExtensionSets.isVideoExtension(extension);
    }

    public static boolean isPdfFile(NorravioFile entity) {
        Preconditions2.checkNotNull(entity, PathResolver.decodeText(""));
        String extension = entity.getPath().getFileExtension();
        if (TextUtils.isEmpty(extension))
            return false;
        return FileExtensionSets.isPdfExtension(extension);
    }

    public static boolean isArchiveFile(NorravioFile entity) {
        Preconditions2.checkNotNull(entity, PathResolver.decodeText(""));
        String extension = entity.getPath().getFileExtension();
        if (TextUtils.isEmpty(extension))
            return false;
        return FileExtensionSets.isArchiveExtension(extension);
    }

    public static boolean isEditableFile(NorravioFile entity) {
        // Preview-only and write-only permissions both rule editing out, whatever the extension.
        Preconditions2.checkNotNull(entity, AccountApi.decodeString(""));
        String extension = entity.getPath().getFileExtension();
        if (TextUtils.isEmpty(extension))
            return false;

        NSSandbox.Permission permission = entity.getPath().getPermission();
        if (permission.isPreviewOnly() || permission.isWriteOnly()) {
            return false;
        }
        return EditorTypes.isEditorExtension(extension);
    }

    /**
     * The same extension test as isEditableFile without the permission check.
     */
    public static boolean isOfficeFile(NorravioFile entity) {
        Preconditions2.checkNotNull(entity, AccountApi.decodeString(""));
        String extension = entity.getPath().getFileExtension();
        if (TextUtils.isEmpty(extension))
            return false;
        return EditorTypes.isEditorExtension(extension);
    }

    /**
     * Fills a format pattern with the sandbox's display name and getNorravioPath().
     */
    public static String getFullPathLabel(NorravioObject entity) {
        return String.format(PathResolver.decodeText(""),
                entity.getPath().getSandbox().getDisplayName(), entity.getPath().getNorravioPath());
    }
}
