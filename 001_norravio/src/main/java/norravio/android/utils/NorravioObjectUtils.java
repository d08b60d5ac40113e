/*
 * Keeps the stored listing of a directory in line with the server's listing, and files downloaded
 * content into either favorite storage or the object cache. loadFromServerAndMergeObjList fetches
 * a listing and, only when the server reports a change, updates the directory row and calls
 * mergeObjectLists inside one transaction. mergeObjectLists matches server entries to stored ones
 * by path and inserts, updates or keeps each one. It then removes stored entries the server no
 * longer lists through deleteStaledObject. saveFileAsNorravioFile moves a downloaded file into
 * favorite storage when its path is favorited and otherwise hands it to ObjectCacheMgr.
 */
package norravio.android.utils;

import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norravio.android.NorravioGlobalHelper;
import norravio.android.bz.ICacheFile;
import norravio.android.cache.CacheFilePath;
import norravio.android.cache.CacheType;
import norravio.android.cache.ObjectCacheMgr;
import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.connection.NorravioRequestHelper;
import norravio.android.connection.ObjectMetadata;
import norravio.android.connection.ObjectMetadataList;
import norravio.android.dao.DownloadedFavFileDAO;
import norravio.android.dao.DownloadedFavFileRecord;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.NorravioObjectDAO;
import norravio.android.delegate.FavoriteManager;

public class NorravioObjectUtils {

  /**
   * Result of a list-and-merge: whether the server listing changed and, when it did, the merged
   * objects; the list is null when unmodified.
   */
  public static class ListAndMergeNSObjectResult {

    private final boolean            modified_;
    private final List<NorravioObject> mergedList_;

    public ListAndMergeNSObjectResult(boolean modified, List<NorravioObject> mergedObjects) {
      modified_ = modified;
      mergedList_ = mergedObjects;
    }

    public boolean isModified() {
      return modified_;
    }

    public List<NorravioObject> getMergedList() {
      return mergedList_;
    }
  }

  private static final String TAG = NorravioObjectUtils.class.getSimpleName();

  /**
   * Retrieve the dir listing from the server, merge new listing with the
   * existing one and then update the database.
   */
  public static ListAndMergeNSObjectResult loadFromServerAndMergeObjList(
          NorravioDirectory parentDir,
          NorravioTime utime) throws NorravioObjectNotFoundException {
    NorravioRequestHelper.ListDirResult listDirResult = NorravioRequestHelper.listDirAll(
            parentDir.getPath(), "0");

    if (listDirResult.isModified()) {
      ObjectMetadataList remoteObjectsList = listDirResult.getList();
      SQLiteDatabase db = NorravioGlobalHelper.instance().getDB();
      db.beginTransaction();
      List<NorravioObject> mergedObjects;
      try {
        NorravioDirectory.Builder b = NorravioObjectDAO.getDir(db,
                parentDir.getPath()).toBuilder();

        // The directory row gets the new update time, ETag and truncated flag before its children
        // are merged, all in the same transaction as the merge.
        b.setUpdateTime(utime);
        b.setETag(remoteObjectsList.getETag())
                .setTruncated(remoteObjectsList.isTruncated());
        NorravioDirectory directory = b.build();
        NorravioObjectDAO.update(db, directory);
        List<NorravioObject> oldList = NorravioObjectDAO.listDirectory(db, directory);
        mergedObjects = mergeObjectLists(db, oldList, remoteObjectsList.getMetadataList(),
                directory, utime);

        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
      return new ListAndMergeNSObjectResult(true, mergedObjects);
    } else {
      LogUtils.v(TAG, "The list is not modified");
      return new ListAndMergeNSObjectResult(false, null);
    }
  }

  private static boolean isLatestObject(ObjectMetadata om, NorravioObject no) {
    // An object is current only when the version matches and one more check passes. For a
    // directory, the server mtime must equal the stored modify time in epoch form. For a file, a
    // hash must be stored and the aux info must be equal or null on both sides. A file with an
    // empty hash is always treated as stale and so gets updated.
    if (om.getVersion() == no.getVersion()) {
      if (no instanceof NorravioDirectory) {
        return (om.getMtime() == no.getModifyTime().getEpochTime());
      } else {
        NorravioFile nf = (NorravioFile) no;
        if (!TextUtils.isEmpty(nf.getHash())) {
          if (om.getAuxInfo() == null && nf.getAuxInfo() == null) {
            return true;
          } else if (om.getAuxInfo() != null && om.getAuxInfo().equals(nf.getAuxInfo())) {
            return true;
          }
        }
      }
    }
    return false;
  }

  public static List<NorravioObject> mergeObjectLists(SQLiteDatabase db,
                                                      List<NorravioObject> oldList,
                                                      List<ObjectMetadata> newList,
                                                      NorravioDirectory parentDir,
                                                      NorravioTime utime) {
    List<NorravioObject> resultList = new ArrayList<NorravioObject>(newList.size());
    // Stored objects are indexed by path, and each matched server entry is removed from the map,
    // so what remains afterwards is exactly the stored objects the server no longer lists.
    Map<NorravioPath, NorravioObject> oldListMap = new HashMap<NorravioPath, NorravioObject>(
            oldList.size());

    for (NorravioObject no : oldList) {
      oldListMap.put(no.getPath(), no);
    }

    for (ObjectMetadata om : newList) {
      NorravioObject oldNsObj = oldListMap.get(om.getNorravioPath());
      if (oldNsObj == null) {
        // New path: insert a fresh row; a constraint violation on insert is taken as a duplicate
        // and the entry is left out of the result.
        try {
          NorravioObject o = om.toNorravioObject(utime, parentDir.getId());
          resultList.add(NorravioObjectDAO.insert(db, o));
        } catch (SQLiteConstraintException e) {
          // Skip over a duplicate entry
          continue;
        }
      } else {
        if (isLatestObject(om, oldNsObj)) {
          resultList.add(oldNsObj);
        } else {
          NorravioObject.Builder builder = om.toNorravioObjectBuilder(utime, parentDir.getId());
          // A directory that is still a directory keeps its other attributes; a directory replaced
          // by a file loses all its stored children first.
          if (oldNsObj instanceof NorravioDirectory) {
            if (om.isDir()) {
              builder.setOtherAttr(oldNsObj.getOtherAttr());
              builder.setId(oldNsObj.getId());
            } else {
              NorravioObjectDAO.deleteAllChildren(db, oldNsObj.getPath());
            }
          }
          // Reusing the stored id makes the update target the existing row.
          builder.setId(oldNsObj.getId());
          NorravioObject newObject = builder.build();
          NorravioObjectDAO.update(db, newObject);
          resultList.add(newObject);
        }
        oldListMap.remove(om.getNorravioPath());
      }
    }
    for (NorravioObject no : oldListMap.values()) {
      // Favorite status decides whether a stale file's downloaded favorite copy is cleaned up too.
      boolean isInFav = FavoriteManager.isContainInFavorite(no
              .getPath());
      deleteStaledObject(db, no, isInFav);
    }

    LogUtils.d(TAG, String.format("Merge result size %s vs new list size %s", resultList.size(),
              newList.size()));
    return resultList;
  }

  public static void deleteStaledObject(SQLiteDatabase db, NorravioObject no, boolean isInFav) {
    // A directory has the favorites under it purged and its children deleted. A favorited file is
    // unfavorited, and if a downloaded-favorite record existed, its local copy and thumbnail
    // folder contents are removed. The object's own row is deleted in every case.
    if (no instanceof NorravioDirectory) {
      FavoriteManager.purgeAllFavoriteOnDir(db, no.getPath());
      NorravioObjectDAO.deleteAllChildren(db, no.getPath());
    } else if (isInFav) {
      FavoriteManager.purgeFavorite(db, no.getPath(), false);
      if (DownloadedFavFileDAO.delete(db, no.getPath())) {
        File localFile = new File(DirectoryUtils.getFilesSpecSndDir(no.getPath().getSandbox()),
                no.getPath().getNorravioPath());
        if (localFile.isFile()) {
          localFile.delete();
        }
        //also try delete the thumbs dir
        try {
          File thumbnailsDir = new File(DirectoryUtils.getThumbnailsSpecSndDir(no.getPath().getSandbox()),
                  no.getPath().getNorravioPath());
          // A failure clearing thumbnails is only logged, so the row delete below still runs.
          if (thumbnailsDir.isDirectory()) {
            DirectoryUtils.deleteDirectoryContents(thumbnailsDir);
          }
        } catch (IOException e) {
          Log.v(TAG, "Failed to remove thumbnail dir", e);
        }

      }
    }
    NorravioObjectDAO.delete(db, no);
  }

  /**
   * 切记：加入到数据库后，调用ObjectCacheMgr会把File文件移动到相关的路径下，这样之前的源文件就会被删除
   *
   * @param sourceFile The source file.
   * @param cacheFile  The pointer to the file in norravio.
   * @param cacheType  The cache type of the file cache.
   * @return The moved file cache.
   */
  public static File saveFileAsNorravioFile(File sourceFile,
                                            ICacheFile cacheFile,
                                            CacheType cacheType) {
    if(FavoriteManager.isContainInFavorite(cacheFile.getPath())){
      // Move the file to favorite cache folder directly:

      File dest;
      // Example: for a favorited photo with extension jpg, ORIGINAL goes to the sandbox files
      // folder at its path. The thumbnail types go to the thumbnail folder under its path as
      // 200x200_crop.jpg or 1024x1024_fit.jpg. Any other cache type throws FatalException.
      switch (cacheType) {
        case ORIGINAL:
          dest = new File(DirectoryUtils.getFilesSpecSndDir(cacheFile.getPath().getSandbox()),
                  cacheFile.getPath().getNorravioPath());
          break;
        case THUMB_CROP_MEDIUM:
          File fileThumbsDir = new File(DirectoryUtils.getThumbnailsSpecSndDir(cacheFile.getPath().getSandbox()),
                  cacheFile.getPath().getNorravioPath());
          dest = new File(fileThumbsDir, "200x200_crop." + cacheFile.getPath().getFileExtension());
          break;
        case THUMB_FIT_MEDIUM:
          File fileThumbsDir2 = new File(DirectoryUtils.getThumbnailsSpecSndDir(cacheFile.getPath().getSandbox()),
                  cacheFile.getPath().getNorravioPath());
          dest = new File(fileThumbsDir2, "1024x1024_fit." + cacheFile.getPath().getFileExtension());
          break;
        default:
          throw new FatalException("Unsupported cache type: " + cacheType);
      }

      SQLiteDatabase db = NorravioGlobalHelper.instance().getDB();
      db.beginTransaction();
      try {
        // Favorite status is checked again inside the transaction before the move.
        if (FavoriteManager.isContainInFavorite(cacheFile.getPath())) {
          DirectoryUtils.forceMoveFile(sourceFile, dest);
          if (cacheType == CacheType.ORIGINAL) {
            // The recorded modification time is read from the moved file, so it reflects the
            // destination.
            long lastModifiedTime = dest.lastModified();
            // Update the favorite db record
            DownloadedFavFileRecord record = DownloadedFavFileDAO.get(
                    db, cacheFile.getPath());
            if (record != null) {
              record = record.toBuilder()
                      .setVersion(cacheFile.getVersion())
                      .setSize(cacheFile.getSize())
                      .setLastModifiedTime(lastModifiedTime)
                      .build();
              DownloadedFavFileDAO.update(db, record);
            } else {
              DownloadedFavFileDAO.insert(
                      db,
                      cacheFile.getPath(),
                      cacheFile.getVersion(),
                      cacheFile.getSize(),
                      lastModifiedTime);
            }
            // Only the ORIGINAL branch writes records, so only it marks the transaction
            // successful; the finally block ends the transaction on every path, including the
            // return.
            db.setTransactionSuccessful();
          }
          return dest.getAbsoluteFile();
        }
      } finally {
        db.endTransaction();
      }

      // After coming here, the favorite cache has been removed out of our sight,
      // so we instead insert this object into the Object Cache Mgr.
    }

    // Non-favorite files, and favorites dropped before the recheck, are moved into the object
    // cache, which supplies the final path.
    CacheFilePath cacheFilePath = ObjectCacheMgr.instance().insert(cacheFile,
            cacheType,
            sourceFile);
    return cacheFilePath.getAbsoluteFile();
  }


}
