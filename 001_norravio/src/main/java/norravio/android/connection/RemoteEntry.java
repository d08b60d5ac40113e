/*
 * Parses one server JSON description of a file or directory into fields, then turns those fields
 * into a database record. parse builds the JSON object and hands it to fromJson. fromJson has to
 * run before the getters or toDatabaseEntry mean anything, because until then the fields hold Java
 * defaults. For large image files that arrive without a thumbnail hash, it derives one from the
 * content hash and the size.
 */
package norravio.android.connection;

import android.text.TextUtils;

import norravio.android.common.AuxInfo;
import norravio.android.common.Base64Encoder;
import norravio.android.common.CryptoUtils;
import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.ServerException;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioDirectoryBuilder;
import norravio.android.dao.FileRecord;
import norravio.android.dao.NorravioFileBuilder;
import norravio.android.dao.NorravioObject;
import norravio.android.utils.ByteUtils;
import norravio.android.utils.HttpUtils;
import norravio.android.utils.Logger;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JsonObject2;
import norravio.android.v2.constants.PathConstants;

public class RemoteEntry {

    private static final String FILE_TYPE = "file";
    private static final String DIRECTORY_TYPE = "directory";

    // на 12КБ
    private static final long THUMBNAIL_SIZE_THRESHOLD = 12 * 1024;
    private static final String TAG = "";
    private boolean isStarred;
    private NorravioPath path;
    private long size;
    // Ревизия
    private long version;
    private long modifiedTime;
    private boolean isDirectory;
    private String thumbnailHash;
    private String contentHash;
    private AuxInfo auxInfo;

    public void parse(String response, NSSandbox sandbox) throws JSONException {
        JsonObject2 o = new JsonObject2(response);
        fromJson(o, sandbox);
    }

    public void fromJson(JsonObject2 o, NSSandbox sandbox) throws JSONException {
        path = NorravioPath.fromNorravioPath(o.getString("path"), sandbox);
        // A missing size or mtime defaults to -1. The file branch later rejects that through
        // checkState, while directories accept it.
        size = o.optLong("size", -1l);
        modifiedTime = o.optLong("mtime", -1l);
        contentHash = o.optString("hash", null);
        // A hash equal to this decoded marker counts as absent, so the later emptiness checks
        // treat it like a missing value.
        if (contentHash != null && contentHash.equals(PathConstants.decodeString(""))) {
            contentHash = null;
        }

        isStarred = o.optBoolean(HttpUtils.xorDecode(""), false);
        thumbnailHash = o.optString("", null);
        if (thumbnailHash != null && thumbnailHash.equals(PathConstants.decodeString(""))) {
            thumbnailHash = null;
        }


        // Version has no fallback value, unlike the opt reads above.
        version = o.getLong("version");

        String objectType = o.getString(HttpUtils.xorDecode(""));
        if (objectType.equals(FILE_TYPE)) {
            // A file needs a size of 0 or more and a positive mtime, so a file missing either
            // field fails here because of the -1 defaults.
            Preconditions2.checkState(size >= 0 && modifiedTime > 0);
            isDirectory = false;

            // A hash is derived only when the server sent none, the extension is an image, the
            // size is above 12 * 1024 = 12288 bytes and a content hash exists. For example, a
            // 20000-byte jpg qualifies and a 10000-byte one does not.
            if (TextUtils.isEmpty(thumbnailHash)
                    && isImageExtension(path.getFileExtension())
                    && size > THUMBNAIL_SIZE_THRESHOLD
                    && !TextUtils.isEmpty(contentHash)) {
                thumbnailHash = computeThumbnailHash(contentHash, size);
                Logger.log(TAG, PathConstants.decodeString("") + toString());
            }
        } else if (objectType.equals(DIRECTORY_TYPE)) {
            isDirectory = true;
        } else {
            // Any type other than file or directory is rejected, even though the fields read above
            // are already set.
            throw new ServerException(HttpUtils.xorDecode("") + objectType);
        }

        JsonObject2 auxInfoJson = o.getJsonObject("");
        // A null result clears auxInfo, so parsing again into the same object does not carry over
        // earlier aux data.
        if (auxInfoJson == null) {
            auxInfo = null;
        } else {
            auxInfo = new AuxInfo();
            auxInfo.injectJson(auxInfoJson);
        }
    }

    /**
     * Exact match against three lowercase extensions; a null or empty extension gives false.
     */
    private boolean isImageExtension(String extension) {
        return !TextUtils.isEmpty(extension) &&
                (extension.equals("png")
                        || extension.equals("jpg")
                        || extension.equals("jpeg"));
    }

    /**
     * Base64-decodes the content hash, appends the size bytes from longToBytes, takes SHA-256 of
     * the joined bytes and Base64-encodes the digest. The same content hash and size therefore
     * always give the same thumbnail hash.
     */
    private String computeThumbnailHash(String contentHash, long size) {
        byte[] prefix = Base64Encoder.decode(contentHash);
        byte[] data = ByteUtils.concat(prefix, ByteUtils.longToBytes(size));
        byte[] hash = CryptoUtils.newSha256Digest().digest(data);
        return Base64Encoder.encode(hash);
    }

    public NorravioObject toNorravioObject(NorravioTime syncBegin, long parentId) {
        return toDatabaseEntry(syncBegin, parentId).toNorravioObject();
    }

    /**
     * The type comes from isDirectory as set by fromJson. Directories get only path, sync time,
     * version, parent and mtime. Files also get the size, the star flag, the thumbnail hash as
     * tag, the content hash as description, and auxInfo.
     */
    public FileRecord toDatabaseEntry(NorravioTime syncBegin, long parentId) {
        FileRecord entry;
        if (isDirectory) {
            // папка
            entry = new NorravioDirectoryBuilder(this.getPath(),
                                                 syncBegin,
                                                 version,
                                                 parentId,
                                                 new NorravioTime(modifiedTime));
        } else {
            // файл
            entry = new NorravioFileBuilder(this.getPath(),
                                                syncBegin,
                                                version,
                                                size,
                                                parentId,
                                                new NorravioTime(modifiedTime));
            ((NorravioFileBuilder) entry).setFlag(isStarred);
            // Null or empty values are skipped, so the builder keeps whatever it holds by default
            // for that property.
            if (!TextUtils.isEmpty(thumbnailHash)) {
                ((NorravioFileBuilder) entry).setTag(thumbnailHash);
            }
            if (!TextUtils.isEmpty(contentHash)) {
                ((NorravioFileBuilder) entry).setDescription(contentHash);
            }
            if (auxInfo != null) {
                ((NorravioFileBuilder) entry).setAuxInfo(auxInfo);
            }
        }
        return entry;
    }

    public long getSize() {
        return size;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public boolean isStarred() {
        return isStarred;
    }

    public String getThumbnailHash() {
        return thumbnailHash;
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    public long getVersion() {
        return version;
    }

    public NorravioPath getPath() {
        return path;
    }

    public String getContentHash() {
        return contentHash;
    }

    public AuxInfo getAuxInfo() {
        return auxInfo;
    }

    @Override
    public String toString() {
        // Joins every field with decoded separators; fromJson logs it after deriving a thumbnail
        // hash.
        return PathConstants.decodeString("") + path
                + HttpUtils.xorDecode("") + size
                + PathConstants.decodeString("") + modifiedTime
                + HttpUtils.xorDecode("") + isStarred
                + PathConstants.decodeString("") + thumbnailHash
                + HttpUtils.xorDecode("") + contentHash
                + PathConstants.decodeString("") + isDirectory
                + HttpUtils.xorDecode("") + version
                + PathConstants.decodeString("") + auxInfo
                + HttpUtils.xorDecode("");
    }
}
