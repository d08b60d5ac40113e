/*
 * Fills its fields from a server JSON object and maps them onto a NorravioDirectory or
 * NorravioFile builder. injectJson has to run first: it reads every field, checks that files carry
 * a size and mtime, and may derive a thumbnail id for larger images that lack one.
 * toNorravioObjectBuilder then picks the builder from the directory flag and sets the thumbnail
 * id, hash and aux info only when they are present.
 */
package norravio.android.connection;

import android.text.TextUtils;

import norravio.android.common.AuxInfo;
import norravio.android.common.Base64Coder;
import norravio.android.common.HashAlgorithms;
import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.Preconditions;
import norravio.android.common.exceptions.ServerException;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.utils.ByteUtils;
import norravio.android.utils.LogUtils;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JSONObject;

/**
 * File or directory metadata parsed from a server JSON object, later turned into a NorravioObject
 * builder.
 */
public class ObjectMetadata {

    private NorravioPath path_;

    private long size_;

    private long mtime_;

    private boolean isImage_;

    private String tblId_;

    private String hash_;

    private boolean dir_;

    private long version_;

    private AuxInfo auxInfo_;

    /**
     * 12 * 1024 = 12288 bytes. Only image files strictly larger than this get a thumbnail id
     * generated for them.
     */
    private static final long AUTO_GENERATE_THUMBNAIL_MINOR_SIZE = 12 * 1024;

    public void injectJson(String json, NSSandbox sandbox)
            throws JSONException {
        JSONObject jo = new JSONObject(json);
        injectJson(jo, sandbox);
    }

    public void injectJson(JSONObject jo, NSSandbox sandbox)
            throws JSONException {
        path_ = NorravioPath.fromNorravioPath(jo.getString("path"), sandbox);
        // -1 marks a missing size or mtime. A directory may keep -1, but a file with these values
        // fails the check below.
        size_ = jo.optLong("size", -1);

        mtime_ = jo.optLong("mtime", -1);

        hash_ = jo.optString("hash", null);
        // A literal "null" string is treated the same as an absent hash.
        if (hash_ != null && hash_.equals("null")) {
            hash_ = null;
        }

        isImage_ = jo.optBoolean("isImage", false);

        tblId_ = jo.optString("tblId", null);
        if (tblId_ != null && tblId_.equals("null")) {
            tblId_ = null;
        }

        // Version and objectType are required; getLong and getString throw JSONException when
        // either is missing.
        version_ = jo.getLong("version");
        String objectType = jo.getString("objectType");
        // Any objectType other than file or directory throws ServerException, and the fields
        // parsed so far stay assigned.
        if (objectType.equals(OBJECT_TYPE_FILE)) {
            // If this is a file, it must has its size and mtime actually.
            Preconditions
                    .checkArgument(size_ >= 0 && mtime_ > 0);
            dir_ = false;
            // A thumbnail id is derived only when the server sent none.
            if (TextUtils.isEmpty(tblId_)) {
                // For example "a.jpg" with size 20000 and a hash gets an id, while the same file
                // with size 12288 does not, because the comparison is strict.
                if (isImageType(path_.getFileExtension())
                        && size_ > AUTO_GENERATE_THUMBNAIL_MINOR_SIZE
                        && !TextUtils.isEmpty(hash_)) {
                    tblId_ = autoGenerateTblId(hash_, size_);
                    LogUtils.d(TAG, "gen tblId " + toString());
                }
            }
        } else if (objectType.equals(OBJECT_TYPE_DIR)) {
            dir_ = true;
        } else
            throw new ServerException("Unknown object type: "
                    + objectType);
        // auxInfo_ is reset to null when the key is absent, so a second injectJson call does not
        // keep the old value.
        JSONObject object = jo.optJSONObject("auxInfo");
        if (object == null) {
            auxInfo_ = null;
        } else {
            auxInfo_ = new AuxInfo();
            auxInfo_.injectJson(object);
        }
    }

    private boolean isImageType(String fileExtension) {
        // The comparison is exact and case-sensitive, so whether "JPG" matches depends on the case
        // that getFileExtension returns.
        if (TextUtils.isEmpty(fileExtension))
            return false;
        return fileExtension.equals("png")
                || fileExtension.equals("jpg")
                || fileExtension.equals("jpeg");
    }

    /**
     * Decodes the Base64 hash, appends the size as bytes from longToByteArray, and returns the
     * SHA-256 digest of the result Base64-encoded. The same hash and size always give the same id.
     */
    private String autoGenerateTblId(String hash, long size) {
        byte[] byteArray = ByteUtils.concatTwoByteArrays(Base64Coder
                .decode(hash), ByteUtils.longToByteArray(size));
        byte[] sha256Digest = HashAlgorithms.getSHA256Digest()
                .digest(byteArray);
        return Base64Coder.encodeLines(sha256Digest);
    }

    public NorravioObject toNorravioObject(NorravioTime utime, long parentId) {
        return toNorravioObjectBuilder(utime, parentId).build();
    }

    public NorravioObject.Builder toNorravioObjectBuilder(NorravioTime utime,
                                                          long parentId) {
        NorravioObject.Builder result;
        // Directories keep only path, utime, version, parent id and mtime. Size, hash, image flag,
        // thumbnail id and aux info are not passed on.
        if (dir_) {
            result = new NorravioDirectory.Builder(getNorravioPath(),
                    utime, version_, parentId, new NorravioTime(
                    mtime_));
        } else {
            NorravioFile.Builder builder = new NorravioFile.Builder(
                    getNorravioPath(), utime, version_, size_,
                    parentId, new NorravioTime(mtime_));
            builder.setIsImage(isImage_);
            // Empty or null optional values are left unset, so the builder keeps its own defaults
            // for them.
            if (!TextUtils.isEmpty(tblId_)) {
                builder.setThumbnailId(tblId_);
            }
            if (!TextUtils.isEmpty(hash_)) {
                builder.setHash(hash_);
            }
            if (auxInfo_ != null) {
                builder.setAuxInfo(auxInfo_);
            }

            result = builder;
        }

        return result;
    }

    public long getSize() {
        return size_;
    }

    public long getMtime() {
        return mtime_;
    }

    public boolean isImage() {
        return isImage_;
    }

    public String getThumbnailId() {
        return tblId_;
    }

    public boolean isDir() {
        return dir_;
    }

    public long getVersion() {
        return version_;
    }

    public NorravioPath getNorravioPath() {
        return path_;
    }

    public String getHash() {
        return hash_;
    }

    public AuxInfo getAuxInfo() {
        return auxInfo_;
    }

    @Override
    public String toString() {
        return "ObjectMetadata [path_=" + path_ + ", size_=" + size_
                + ", mtime_=" + mtime_ + ", isImage_=" + isImage_
                + ", thumbnailId_=" + tblId_ + ", hash_=" + hash_
                + ", dir_=" + dir_ + ", version_=" + version_
                + ", auxInfo_=" + auxInfo_ + "]";
    }

    private static final String TAG = ObjectMetadata.class.getSimpleName();

    private static final String OBJECT_TYPE_FILE = "file";

    private static final String OBJECT_TYPE_DIR = "directory";
}
