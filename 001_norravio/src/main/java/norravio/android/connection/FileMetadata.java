/*
 * Turns a server JSON record for a file or directory into plain fields, then turns those fields
 * into a local DAO builder. parseJson reads the record, rejects a file entry whose size or time is
 * invalid, and rejects any unknown type. For larger images that arrive without a thumbnail hash,
 * it derives one from the file hash and size. createDaoObject and toObject read the fields that
 * parseJson sets, so parseJson (or fromJsonString) must run first. The getters expose the parsed
 * values unchanged.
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
import norravio.android.dao.FileRecord;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioDirectoryBuilder;
import norravio.android.dao.NorravioFileBuilder;
import norravio.android.dao.NorravioObject;
import norravio.android.utils.ByteUtils;
import norravio.android.utils.LogUtils;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JsonBuilder;
import norravio.android.v2.util.StringUtils2;
import norravio.android.wxapi.KeyStrings;

public class FileMetadata {

    private static final String FILE_TYPE = "file";
    /**
     * Size threshold in bytes, 12 * 1024 = 12288; an image must be strictly larger than this to
     * get a derived thumbnail hash.
     */
    private static final long THUMBNAIL_MIN_SIZE = 12 * 1024;
    private static final String DIRECTORY_TYPE = "directory";

    private NorravioPath path;
    private long size;
    private long modifiedTime;
    private boolean isDir;
    private boolean isShared;
    private long version;
    private String thumbnailHash;
    private String hash;
    private AuxInfo auxInfo;

    private static final String TAG = "";

    /**
     * Wraps the given string in a JsonBuilder and fills this object through parseJson; a
     * JSONException from either step propagates.
     */
    public void fromJsonString(String path, NSSandbox sandbox) throws JSONException {
        JsonBuilder json = new JsonBuilder(path);
        parseJson(json, sandbox);
    }

    public void parseJson(JsonBuilder json, NSSandbox sandbox) throws JSONException {
        this.path = NorravioPath.fromNorravioPath(json.getString("path"), sandbox);
        // Size and mtime fall back to -1 when absent; for files the precondition below rejects
        // both fallbacks, while directories keep them.
        this.size = json.getLong("size", -1);
        this.modifiedTime = json.getLong("mtime", -1);
        this.hash = json.getString("hash", null);
        // A hash equal to the decoded marker string becomes null, so the isEmpty checks below and
        // in createDaoObject treat it as absent.
        if (this.hash != null && this.hash.equals(KeyStrings.decode(""))) {
            this.hash = null;
        }
        this.isShared = json.getBoolean(StringUtils2.decodeText((Object) ""), false);
        this.thumbnailHash = json.getString("", null);
        if (thumbnailHash != null && thumbnailHash.equals(KeyStrings.decode(""))) {
            this.thumbnailHash = null;
        }
        // Unlike size and mtime, version is read with no fallback value.
        this.version = json.getLong("version");
        String type = json.getString(StringUtils2.decodeText((Object) ""));
        if (type.equals(FILE_TYPE)) {
            // A file needs size >= 0 and mtime > 0: size 0 with mtime 5 passes, but size -1 or
            // mtime 0 fails.
            Preconditions2.checkArgument(size >= 0 && modifiedTime > 0);
            isDir = false;
            // Derives a hash only when the server gave none, the extension is png/jpg/jpeg, size >
            // 12288 and a file hash exists: a 20000-byte jpg qualifies, a 12288-byte one does not.
            if (TextUtils.isEmpty(thumbnailHash) &&
                isImageExtension(path.getFileExtension()) &&
                size > THUMBNAIL_MIN_SIZE &&
                !TextUtils.isEmpty(hash)) {
                this.thumbnailHash = computeThumbnailHash(hash, size);
                LogUtils.verbose(TAG, KeyStrings.decode("") + toString());
            }
        } else if (type.equals(DIRECTORY_TYPE)) {
            isDir = true;
        } else {
            // Any type other than file or directory throws, and the fields already assigned in
            // this call keep their new values.
            throw new ServerException(StringUtils2.decodeText((Object) "") + type);
        }

        JsonBuilder auxInfoJson =
                json.getJsonObject("");
        // An absent aux object leaves auxInfo null, and createDaoObject checks for that before
        // calling setAuxInfo.
        if (auxInfoJson == null) {
            this.auxInfo = null;
        } else {
            this.auxInfo = new AuxInfo();
            this.auxInfo.injectJson(auxInfoJson);
        }
    }

    /**
     * The comparison is case-sensitive, so "PNG" or "JPG" does not count as an image.
     */
    private boolean isImageExtension(String extension) {
        return !TextUtils.isEmpty(extension) && (extension.equals("png") ||
                                                 extension.equals("jpg") ||
                                                 extension.equals("jpeg"));
    }

    /**
     * Base64-decodes the file hash, appends the bytes of the size, takes a SHA-256 digest and
     * Base64-encodes it. The same hash and size always give the same result.
     */
    private String computeThumbnailHash(String fileHash, long size) {
        byte[] toHashRaw = ByteUtils.concat(Base64Encoder.decode(fileHash),
                                            ByteUtils.longToBytes(size));
        return Base64Encoder.encode(CryptoUtils.newSha256Digest().digest(toHashRaw));
    }

    public NorravioObject toObject(NorravioTime creationTime, long creator) {
        return this.createDaoObject(creationTime, creator).toNorravioObject();
    }

    /**
     * A directory gets only path, creation time, version, creator and mtime, so size, shared flag,
     * hashes and auxInfo are dropped. A file always gets the shared flag, while the thumbnail hash
     * (as tag), the file hash (as description) and auxInfo are set only when present.
     */
    public FileRecord createDaoObject(NorravioTime creationTime, long creator) {
        FileRecord ret;
        if (isDir) {
            ret = new NorravioDirectoryBuilder(this.getPath(),
                                                 creationTime,
                                                 this.version,
                                                 creator,
                                                 new NorravioTime(this.modifiedTime));
        } else {
            NorravioFileBuilder builder =
                    new NorravioFileBuilder(this.getPath(),
                                            creationTime,
                                            this.version,
                                            this.size,
                                            creator,
                                            new NorravioTime(this.modifiedTime));
            builder.setFlag(isShared);
            if (!TextUtils.isEmpty(thumbnailHash)) {
                builder.setTag(thumbnailHash);
            }
            if (!TextUtils.isEmpty(hash)) {
                builder.setDescription(hash);
            }
            if (auxInfo != null) {
                builder.setAuxInfo(auxInfo);
            }
            ret = builder;
        }
        return ret;
    }

    public long getSize() {
        return size;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public boolean isShared() {
        return isShared;
    }

    public String getThumbnailHash() {
        return thumbnailHash;
    }

    public boolean isDir() {
        return isDir;
    }

    public long getVersion() {
        return version;
    }

    public NorravioPath getPath() {
        return path;
    }

    public String getHash() {
        return hash;
    }

    public AuxInfo getAuxInfo() {
        return auxInfo;
    }

    @Override
    public String toString() {
        // Joins decoded label strings with every field; parseJson logs this text after deriving a
        // thumbnail hash.
        return KeyStrings.decode("") + path
               + StringUtils2.decodeText((Object) "") + size
               + KeyStrings.decode("") + modifiedTime
               + StringUtils2.decodeText((Object) "") + isShared
               + KeyStrings.decode("") + thumbnailHash
               + StringUtils2.decodeText((Object) "") + hash
               + KeyStrings.decode("") + isDir
               + StringUtils2.decodeText((Object) "") + version
               + KeyStrings.decode("") + auxInfo
               + StringUtils2.decodeText((Object) "");
    }
}
