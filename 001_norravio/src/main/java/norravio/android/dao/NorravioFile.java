/*
 * Represents a file as a NorravioObject plus a size that cannot be negative. Its image flag,
 * thumbnail id, hash, aux info and saved preview page position are kept as keys in the JSON
 * other-attributes string. Getters read getParsedAttr and return a default when a key is missing.
 * Writers change the parsed object and then store its JSON back through setOtherAttr. Parceling
 * writes the common fields in the same order as NorravioDirectory and puts size last. The nested
 * Builder collects attributes and builds through the checking constructor.
 */
package norravio.android.dao;

import android.os.Parcel;
import android.os.Parcelable;

import norravio.android.common.AuxInfo;
import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.ProcessAbortException;
import norravio.android.fileinfo.FileInfo;
import norravio.android.utils.CryptoUtils;
import norravio.android.utils.Logger;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JsonObject2;
import norravio.android.v2.util.FileTypeHelper;
import norravio.android.v2.util.ResultCodeValidator;

/**
 * A NorravioObject that is a file, with a size and extra file attributes.
 */
public class NorravioFile extends NorravioObject implements FileInfo {

    private static final String   OTHER_ATTR_HASH                     = "hash";
    private static final String   OTHER_ATTR_ISIMG                    = "isImg";
    private static final String   OTHER_ATTR_PREVIEW_PAGE_OFFSET      = "previewPageOffset";
    private static final String   OTHER_ATTR_PREVIEW_PAGE_FIRST_ITEM  = "previewPageFirstItem";
    private static final String   OTHER_ATTR_PREVIEW_PAGE_IS_REFLOW   = "previewPageIsReflow";
    private static final String   OTHER_ATTR_REFLOW_CACHE_VERSION     = "reflowCacheVersion";
    /**
     * Taken from NorravioObject, so log lines from this class carry the parent class's name.
     */
    private static final String   TAG                                 = NorravioObject.class
            .getSimpleName();
    public static final Parcelable.Creator<NorravioFile> CREATOR                 = new NorravioFileParcelCreator();
    private static final String   OTHER_ATTR_TBLID                    = "";
    private static final String   OTHER_ATTR_AUXINFO                  = "";

    /**
     * The constructor rejects a negative size, but setSize stores any value as given.
     */
    private long size_;

    /**
     * checkArgument is given size >= 0, so a size of -1 is refused here and also at Builder.build,
     * which calls this constructor.
     */
    public NorravioFile(long id, NorravioPath path, NorravioTime updateTime, long v, Long parentID,
            String otherAttr, long size, NorravioTime modifyTime) {
        super(id, path, updateTime, v, parentID, otherAttr, modifyTime);
        Preconditions2.checkArgument(size >= 0);
        this.size_ = size;
    }

    /**
     * Reads the common fields in the order writeToParcel writes them, then size last.
     */
    public static NorravioFile fromParcel(Parcel in) {
        long id = in.readLong();
        NorravioPath path = in.readParcelable(NorravioPath.class.getClassLoader());
        NorravioTime updateTime = in.readParcelable(NorravioTime.class.getClassLoader());
        long v = in.readLong();
        Long parentID = in.readLong();
        String otherAttr = in.readString();
        NorravioTime modifyTime = in.readParcelable(NorravioTime.class.getClassLoader());
        long size = in.readLong();
        return new NorravioFile(id, path, updateTime, v, parentID, otherAttr, size, modifyTime);
    }

    @Override
    NorravioObject cloneWithNewID(long id) {
        return new NorravioFile(id, path_, updateTime_, version_, parentID_, otherAttr_, size_,
                modifyTime_);
    }

    @Override
    public long getSize() {
        return size_;
    }

    public void setSize(long size) {
        this.size_ = size;
    }

    public boolean isImage() {
        // Fall back to the file extension when the attribute does not mark
        // this file as an image
        if (getParsedAttr().getBoolean(OTHER_ATTR_ISIMG)) {
            return true;
        } else {
            return FileTypeHelper.isImageMime(path_.getFileExtension());
        }
    }

    /**
     * Unlike isImage, this looks only at the path's file extension, because no attribute flag
     * exists for video.
     */
    public boolean isVideo() {
        return FileTypeHelper.isVideoMime(path_.getFileExtension());
    }

    public String getThumbnailId() {
        return getParsedAttr().getString(OTHER_ATTR_TBLID);
    }

    /**
     * Stores all four preview keys together. On a JSONException the stack trace is printed and the
     * attributes are still written back, so they may hold only the keys put before the failure.
     */
    public void setPreviewPagePosition(long reflowCacheVersion, int firstItem, int offset,
            boolean isReflow) {
        JsonObject2 parsedAttr = getParsedAttr();
        try {
            parsedAttr.putLong(OTHER_ATTR_REFLOW_CACHE_VERSION, reflowCacheVersion);
            parsedAttr.putInt(OTHER_ATTR_PREVIEW_PAGE_FIRST_ITEM, firstItem);
            parsedAttr.putInt(OTHER_ATTR_PREVIEW_PAGE_OFFSET, offset);
            parsedAttr.putBoolean(OTHER_ATTR_PREVIEW_PAGE_IS_REFLOW, isReflow);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setOtherAttr(parsedAttr.toString());
    }

    /**
     * Removes all four preview keys and writes the attributes back, so the preview getters return
     * their defaults afterwards.
     */
    public void removePreviewPagePosition() {
        JsonObject2 parsedAttr = getParsedAttr();
        parsedAttr.remove(OTHER_ATTR_REFLOW_CACHE_VERSION);
        parsedAttr.remove(OTHER_ATTR_PREVIEW_PAGE_FIRST_ITEM);
        parsedAttr.remove(OTHER_ATTR_PREVIEW_PAGE_OFFSET);
        parsedAttr.remove(OTHER_ATTR_PREVIEW_PAGE_IS_REFLOW);
        setOtherAttr(parsedAttr.toString());

    }

    public long getReflowCacheVersion() {
        // Returns -1 when no preview position was saved.
        return getParsedAttr().getLong(OTHER_ATTR_REFLOW_CACHE_VERSION, -1L);
    }

    public int getPreviewPageFirstItemPosition() {
        // Returns the default 0 when no position is stored. The offset getter below returns
        // Integer.MAX_VALUE in that case.
        return getParsedAttr().getInt(OTHER_ATTR_PREVIEW_PAGE_FIRST_ITEM, 0);
    }

    public int getPreviewPageOffset() {
        return getParsedAttr().getInt(OTHER_ATTR_PREVIEW_PAGE_OFFSET, Integer.MAX_VALUE);
    }

    public boolean isReflow() {
        return getParsedAttr().getBoolean(OTHER_ATTR_PREVIEW_PAGE_IS_REFLOW, false);
    }

    /**
     * True only when the file is an image, its thumbnail id is non-empty, and the id does not
     * match a fixed marker string ignoring case. The verbose log records both inputs before the
     * check.
     */
    public boolean hasThumbnail() {
        String thumbnailId = getThumbnailId();
        Logger.verbose(TAG, ResultCodeValidator.decodeString("")
                + isImage()
                + ProcessAbortException.decodeString("")
                + thumbnailId);
        return isImage() && !CryptoUtils.isNullOrEmpty(getThumbnailId())
                && !thumbnailId.equalsIgnoreCase(ResultCodeValidator
                        .decodeString(""));
    }

    public String getHash() {
        return getParsedAttr().getString(OTHER_ATTR_HASH);
    }

    /**
     * Returns null when no aux info JSON is stored. Otherwise a fresh AuxInfo is filled by
     * injectJson, and a parse failure is ignored, so the caller gets whatever injectJson had set
     * before it failed.
     */
    public AuxInfo getAuxInfo() {
        String json = getParsedAttr().getString(OTHER_ATTR_AUXINFO);
        if (CryptoUtils.isNullOrEmpty(json)) {
            return null;
        } else {
            AuxInfo auxInfo = new AuxInfo();
            try {
                auxInfo.injectJson(json);
            } catch (JSONException e) {
                // Do nothing
            }
            return auxInfo;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as NorravioDirectory for the shared fields, then size; fromParcel depends on
        // this order.
        dest.writeLong(id_);
        dest.writeParcelable(path_, 0);
        dest.writeParcelable(updateTime_, 0);
        dest.writeLong(version_);
        dest.writeLong(parentID_);
        dest.writeString(otherAttr_);
        dest.writeParcelable(modifyTime_, 0);
        dest.writeLong(size_);
    }

    /**
     * Fills in zeros for id, version, parent id and size, and empty attributes. It calls
     * NorravioTime.now twice, so the update and modify times may differ slightly.
     */
    public static NorravioFile createDefault(NorravioPath npath) {
        return new NorravioFile(0, npath, NorravioTime.now(), 0, 0L, ""
                , 0, NorravioTime.now());
    }

    @Override
    public String toString() {
        // Builds a one-line debug string of size, modify time, id, path, update time, version,
        // parent id and raw attributes.
        return ProcessAbortException.decodeString("")
                + size_
                + ResultCodeValidator.decodeString("")
                + modifyTime_
                + ProcessAbortException.decodeString("")
                + id_
                + ResultCodeValidator
                        .decodeString("")
                + path_
                + ProcessAbortException.decodeString("")
                + updateTime_
                + ResultCodeValidator.decodeString("")
                + version_
                + ProcessAbortException.decodeString("")
                + parentID_
                + ResultCodeValidator.decodeString("")
                + otherAttr_
                + ProcessAbortException.decodeString("");
    }

    /**
     * Size is fixed when the builder is made. The attribute setters write into getAttrs, and build
     * serializes them with getAttrString and passes them to the constructor, where a negative size
     * is refused.
     */
    public static class Builder extends NorravioObjectBuilder implements NorravioObject.Builder {
        private final long size;

        public Builder(NorravioPath path, NorravioTime updateTime, long version, long size, long parentId,
                NorravioTime modifyTime) {
            super(path, updateTime, version, parentId, modifyTime);
            this.size = size;
        }

        @Override
        public Builder setId(long id) {
            super.setId(id);
            return this;
        }

        @Override
        public Builder setOtherAttr(String otherAttr) {
            super.setOtherAttr(otherAttr);
            return this;
        }

        @Override
        public Builder setUpdateTime(NorravioTime updateTime) {
            super.setUpdateTime(updateTime);
            return this;
        }

        /**
         * Turns a JSONException into an IllegalStateException carrying the key, so every setter
         * either stores its value or throws.
         */
        private Builder putAttr(String key, Object value) {
            try {
                getAttrs().put(key, value);
            } catch (JSONException e) {
                throw new IllegalStateException(key, e);
            }
            return this;
        }

        public Builder setIsImage(boolean isImage) {
            return putAttr(OTHER_ATTR_ISIMG, isImage);
        }

        public Builder setThumbnailId(String thumbnailId) {
            return putAttr(OTHER_ATTR_TBLID, thumbnailId);
        }

        public Builder setHash(String hash) {
            return putAttr(OTHER_ATTR_HASH, hash);
        }

        /**
         * The aux info is stored as its serialized JSON string under its key, and getAuxInfo
         * parses it back.
         */
        public Builder setAuxInfo(AuxInfo auxInfo) {
            try {
                return putAttr(OTHER_ATTR_AUXINFO, auxInfo.serializeToJSON());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public NorravioFile build() {
            return new NorravioFile(id, path, updateTime, version, parentId, getAttrString(), size, modifyTime);
        }
    }
}
