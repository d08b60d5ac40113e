/*
 * Converts storage-layer objects into the v2 data model and back. Going forward, toMetaData
 * dispatches on the runtime type to a directory or file builder, and each of those nests toSandbox
 * for the path's sandbox, which maps the path permission list. Going back, toNorravioObject picks
 * a file or directory through StringDecryptor.isFile, rebuilds the NorravioPath through
 * toNSSandbox and packs extra fields into a JSON string. Slots the source side lacks are filled
 * from the static constants at the end of the class.
 */
package norravio.android.v2;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.Preconditions2;
import norravio.android.common.sort.NorravioObjectSort;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.utils.CollectionUtils;
import norravio.android.v2.data.AuxInfo;
import norravio.android.v2.data.MetaData;
import norravio.android.v2.data.Sandbox;
import norravio.android.v2.util.StringDecryptor;

public final class NorravioMapper {
  /**
   * Copies the sandbox fields and turns the permission into its integer id; the other slots take
   * fixed constants, two of them -1 and the rest true or false flags.
   */
  public static Sandbox toSandbox(NSSandbox nsSandbox) {
    Preconditions2.checkNotNull(nsSandbox);
    return new Sandbox(nsSandbox.getSandboxId(), nsSandbox.getName(), nsSandbox.getMagic(),
        nsSandbox.getOwner(), nsSandbox.getOwnerNickName(), nsSandbox.getPermission().getId(),
        DEFAULT_ID, nsSandbox.isDefault(),
        nsSandbox.isOwner(), FALSE_FLAG, nsSandbox.getDesc(),
        nsSandbox.getLanSyncCipher(), nsSandbox.getChannelId(), DEFAULT_INT_VALUE,
        nsSandbox.isPhotoBucket(), TRUE_FLAG, FALSE_FLAG_SECOND,
        toSandboxPathPerms(nsSandbox.getPathPerms()));
  }

  /**
   * Any NorravioObject that is neither a NorravioDirectory nor a NorravioFile gets an
   * IllegalArgumentException with no message, so a new subtype needs its own branch here.
   */
  public static MetaData toMetaData(NorravioObject norravioObject) {
    Preconditions2.checkNotNull(norravioObject);
    if (norravioObject instanceof NorravioDirectory) {
      return directoryToMetaData((NorravioDirectory) norravioObject);
    } else if (norravioObject instanceof NorravioFile) {
      return fileToMetaData((NorravioFile) norravioObject);
    } else {
      throw new IllegalArgumentException();
    }
  }

  private static MetaData directoryToMetaData(NorravioDirectory dir) {
    Preconditions2.checkNotNull(dir);
    // Compared with fileToMetaData, a directory gets size 0, no thumbnail id, no hash, image false
    // and no aux info, and its type string is "directory"; id, parent id, path, mtime, version and
    // sandbox come from the object.
    return new MetaData(dir.getId(), dir.getParentID(),
        dir.getPath().getNorravioPath(), ZERO_LONG,
        dir.getModifyTime().getEpochTime(), NULL_STRING, "directory",
        dir.getVersion(), NULL_STRING_SECOND, FALSE_FLAG_THIRD, NULL_AUX_INFO,
        toSandbox(dir.getPath().getSandbox()));
  }

  private static MetaData fileToMetaData(NorravioFile file) {
    Preconditions2.checkNotNull(file);
    return new MetaData(file.getId(), file.getParentID(),
        file.getPath().getNorravioPath(), file.getSize(),
        file.getModifyTime().getEpochTime(), file.getThumbnailId(), "file",
        file.getVersion(), file.getHash(), file.isImage(),
        toAuxInfo(file.getAuxInfo()), toSandbox(file.getPath().getSandbox()));
  }

  private static List<Sandbox.PathPerm> toSandboxPathPerms(List<NSSandbox.NSPathPerm> pathPerms) {
    // A null or empty list fails this argument check, which also makes toSandbox and both
    // toMetaData paths fail for that sandbox.
    Preconditions2.checkArgument(!CollectionUtils.isCollectionEmpty(pathPerms));
    List<Sandbox.PathPerm> result = new ArrayList<>();

    for (NSSandbox.NSPathPerm pathPerm : pathPerms) {
      // Each entry keeps its path and the integer id of its permission; the third value is always
      // DEFAULT_ID, which is -1.
      result.add(new Sandbox.PathPerm(pathPerm.getPath(), pathPerm.getPermission().getId(),
          DEFAULT_ID));
    }
    return result;
  }

  /**
   * Null-tolerant, unlike the other mappers: a missing aux info maps to null, and fileToMetaData
   * passes that null into the MetaData.
   */
  public static AuxInfo toAuxInfo(norravio.android.common.AuxInfo info) {
    if (info == null) {
      return null;
    } else {
      return new AuxInfo(info.isLocked(), info.getUserName(),
          info.getNickName());
    }
  }

  public static NorravioObject toNorravioObject(MetaData metaData) {
    Preconditions2.checkNotNull(metaData);
    // Anything that StringDecryptor.isFile does not report as a file is rebuilt as a directory;
    // there is no third outcome.
    if (StringDecryptor.isFile(metaData)) {
      return toNorravioFile(metaData);
    } else {
      return toNorravioDirectory(metaData);
    }
  }

  @Deprecated
  private static NorravioFile toNorravioFile(MetaData metaData) {
    // The first NorravioTime is the current time at conversion, while the last one carries the
    // MetaData mtime, so two conversions of the same MetaData differ in that first value.
    return new NorravioFile(metaData.getId(),
        toNorravioPath(metaData.getPath(), metaData.getSandbox()), NorravioTime.now(),
        metaData.getVersion(), metaData.getParentId(), buildFileExtraJson(metaData), metaData.getSize(),
        new NorravioTime(metaData.getMtime()));
  }

  /**Do not use this, this is used by {@link NorravioMapper#toNorravioFile(MetaData)}*/
  @Deprecated
  protected static String buildFileExtraJson(MetaData metaData) {
    Preconditions2.checkNotNull(metaData);
    // Only the hash and the image flag go into the extra JSON; the thumbnail id and aux info of
    // the MetaData are not carried over.
    JsonObject result = new JsonObject();
    result.addProperty("hash", metaData.getHash());
    result.addProperty("isImg", metaData.getImage());
    return result.toString();
  }

  @Deprecated
  protected static NorravioDirectory toNorravioDirectory(MetaData metaData) {
    return new NorravioDirectory(metaData.getId(),
        toNorravioPath(metaData.getPath(), metaData.getSandbox()), NorravioTime.now(),
        metaData.getVersion(), metaData.getParentId(), buildDirectoryExtraJson(),
        new NorravioTime(metaData.getMtime()));
  }

  /**Do not use this, this is used by {@link NorravioMapper#toNorravioDirectory(MetaData)}*/
  private static String buildDirectoryExtraJson() {
    // Every directory gets the same extras: a null etag, truncated false, and the ascending
    // alphabetical sort key, whatever sort the source directory had.
    JsonObject result = new JsonObject();
    result.addProperty("etag", NULL_ETAG);
    result.addProperty("truncated", FALSE_TRUNCATED);
    result.addProperty("sort", DEFAULT_SORT_KEY);
    return result.toString();
  }

  /**Do not use this, this is used by {@link NorravioMapper#toNorravioDirectory(MetaData)},
   * {@link NorravioMapper#toNorravioFile(MetaData)}*/
  @Deprecated
  protected static NorravioPath toNorravioPath(String norravioPath,
      Sandbox sandbox) {
    Preconditions2.checkNotNull(norravioPath);
    Preconditions2.checkNotNull(sandbox);
    return NorravioPath.fromNorravioPath(norravioPath, toNSSandbox(sandbox));
  }

  /**Do not use this, this is used by {@link NorravioMapper#toNorravioPath(String, Sandbox)}*/
  @Deprecated
  protected static NSSandbox toNSSandbox(Sandbox sandbox) {
    return new NSSandbox(sandbox.getName(), sandbox.getSandboxId(),
        sandbox.getMagic(), sandbox.getOwner(), sandbox.getOwnerNick(),
        toNSPermission(sandbox.getPermission()), sandbox.getIsDefault(),
        sandbox.getIsPhotoBucket(), sandbox.getIsOwner(), sandbox.getDesc(),
        TRUE_FLAG_SECOND, toNSPathPerms(sandbox.getPathPerms()),
        sandbox.getCaps().intValue(), sandbox.getExclusiveUser(), sandbox.getUsedSpace().intValue());
  }

  private static List<NSSandbox.NSPathPerm> toNSPathPerms(List<Sandbox.PathPerm> pathPerms) {
    Preconditions2.checkArgument(!CollectionUtils.isCollectionEmpty(pathPerms));
    List<NSSandbox.NSPathPerm> result = new ArrayList<>();

    for (Sandbox.PathPerm pathPerm : pathPerms) {
      result.add(
          new NSSandbox.NSPathPerm(pathPerm.getPath(), toNSPermission(pathPerm.getPermission()),
              pathPerm.getCaps().intValue()));
    }
    return result;
  }

  /**Do not use this, this is used by {@link NorravioMapper#toNSSandbox(Sandbox)}*/
  @Deprecated
  private static NSSandbox.Permission toNSPermission(Integer i) {
    // Turns an integer id, as produced by getPermission().getId() in toSandbox, back into a
    // Permission through NSSandbox.Permission.fromId.
    return NSSandbox.Permission.fromId(i);
  }

  /**
   * Static initializers run in textual order: DEFAULT_ID reads MINUS_ONE_ID and DEFAULT_INT_VALUE
   * reads DEFAULT_ID, so moving either above the field it reads is an illegal forward reference.
   */
  private static final Integer MINUS_ONE_ID = -1;
  private static final Integer DEFAULT_ID = MINUS_ONE_ID;
  private static final Boolean FALSE_FLAG = Boolean.FALSE;
  private static final Integer DEFAULT_INT_VALUE = DEFAULT_ID;
  private static final Boolean TRUE_FLAG = Boolean.TRUE;
  private static final Boolean FALSE_FLAG_SECOND = Boolean.FALSE;
  private static final Long ZERO_LONG = 0L;
  private static final String NULL_STRING = null;
  private static final String NULL_STRING_SECOND = null;
  private static final Boolean FALSE_FLAG_THIRD = Boolean.FALSE;
  private static final AuxInfo NULL_AUX_INFO = null;
  private static final Boolean TRUE_FLAG_SECOND = Boolean.TRUE;
  private static final String NULL_ETAG = null;
  private static final Boolean FALSE_TRUNCATED = false;
  private static final String DEFAULT_SORT_KEY =
      NorravioObjectSort.ALPHABETICALLY_ASC.getKey();
}
