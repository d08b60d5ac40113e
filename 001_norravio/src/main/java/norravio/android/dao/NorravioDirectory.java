/*
 * Represents a directory as a NorravioObject whose own settings, the etag, the sort order and the
 * truncated flag, are kept as keys in the JSON other-attributes string and read through
 * getParsedAttr. Instances come from the constructor, from fromParcel reading fields in
 * writeToParcel's order, from cloneWithNewID, or from the nested Builder, and toBuilder turns a
 * directory back into a Builder. The scroll position fields are never parceled, cloned or passed
 * to a builder, so they live only on the instance in memory.
 */
package norravio.android.dao;

import android.os.Parcel;
import android.os.Parcelable;

import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.sort.NorravioObjectSort;
import norravio.android.delegate.PermissionNames;
import norravio.android.utils.CryptoUtils;
import norravio.android.utils.json.JSONException;

public class NorravioDirectory extends NorravioObject {

    public static final Parcelable.Creator<NorravioDirectory> CREATOR         = new NorravioDirectoryCreator();

    /**
     * Key names inside the parsed other-attributes JSON; renaming one makes attributes that were
     * already stored unreadable.
     */
    private static final String                    OTHER_ATTR_KEY_ETAG      = "etag";

    private static final String                    OTHER_ATTR_KEY_SORT      = "sort";

    /**
     * Flag to identify whether we are fetched whole intermediate child objects
     * under this directory
     */
    private static final String                    OTHER_ATTR_KEY_TRUNCATED = "truncated";

    public NorravioDirectory(long id, NorravioPath path, NorravioTime updateTime, long v, Long parentID,
            String otherAttr, NorravioTime modifyTime) {
        super(id, path, updateTime, v, parentID, otherAttr, modifyTime);
    }

    /**
     * Reads in the order writeToParcel writes: id, path, update time, version, parent id,
     * attributes, modify time.
     */
    public static NorravioDirectory fromParcel(Parcel in) {
        long id = in.readLong();
        NorravioPath path = in.readParcelable(NorravioPath.class.getClassLoader());
        NorravioTime updateTime = in.readParcelable(NorravioTime.class.getClassLoader());
        long v = in.readLong();
        Long parentID = in.readLong();
        String otherAttr = in.readString();
        NorravioTime modifyTime = in.readParcelable(NorravioTime.class.getClassLoader());
        return new NorravioDirectory(id, path, updateTime, v, parentID, otherAttr, modifyTime);
    }

    @Override
    NorravioObject cloneWithNewID(long id) {
        return new NorravioDirectory(id, path_, updateTime_, version_, parentID_, otherAttr_,
                modifyTime_);
    }

    public String getETag() {
        return getParsedAttr().getString(OTHER_ATTR_KEY_ETAG);
    }

    /** The list position the directory's screen was scrolled to (kept while the app runs). */
    private transient int firstPosition;
    private transient int firstPositionOffset;

    public int getFirstPosition() {
        return firstPosition;
    }

    public void setFirstPosition(int firstPosition) {
        this.firstPosition = firstPosition;
    }

    public int getFirstPositionOffset() {
        return firstPositionOffset;
    }

    public void setFirstPositionOffset(int firstPositionOffset) {
        this.firstPositionOffset = firstPositionOffset;
    }

    /**
     * A missing or empty sort key falls back to alphabetical ascending, so a directory with no
     * stored choice still sorts.
     */
    public NorravioObjectSort getSortFunction() {
        String sortKey = getParsedAttr().getString(OTHER_ATTR_KEY_SORT);
        if (CryptoUtils.isNullOrEmpty(sortKey)) {
            return NorravioObjectSort.ALPHABETICALLY_ASC;
        }
        return NorravioObjectSort.fromKey(sortKey);
    }

    /**
     * Puts the sort key into the parsed attributes and then writes their JSON back through
     * setOtherAttr, so the stored string carries the change. A JSONException becomes a
     * FatalException.
     */
    public void setSortFunction(NorravioObjectSort sortFunc) {
        Preconditions2.checkNotNull(sortFunc);
        try {
            getParsedAttr().put(OTHER_ATTR_KEY_SORT, sortFunc.getKey());
            setOtherAttr(getParsedAttr().toString());
        } catch (JSONException e) {
            throw new FatalException(PermissionNames
                    .decodeString(""), e);
        }
    }

    /**
     * A directory counts as having its children loaded once a non-empty etag is stored in its
     * attributes.
     */
    public boolean isSubObjectsInited() {
        return !CryptoUtils.isNullOrEmpty(getETag());
    }

    public boolean isTruncated() {
        // When the key is absent this returns false, meaning the child list is not marked as cut
        // short.
        return getParsedAttr().getBoolean(OTHER_ATTR_KEY_TRUNCATED, false);
    }

    /**
     * Copies path, times, version, parent id and id, and also the etag (only when non-empty), the
     * sort function and the truncated flag. Other attribute keys are not passed to the builder.
     */
    public Builder toBuilder() {
        Builder builder = new Builder(getPath(),
                getUpdateTime(), getVersion(), getParentID(), getModifyTime());
        builder.setId(getId());
        if (!CryptoUtils.isNullOrEmpty(getETag())) {
            builder.setETag(getETag());
        }

        NorravioObjectSort sortFunction = getSortFunction();
        if (sortFunction != null) {
            builder.setSortFunction(sortFunction);
        }

        builder.setTruncated(isTruncated());

        return builder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match fromParcel. The flags argument is not passed on, and the nested
        // parcelables are written with 0.
        dest.writeLong(id_);
        dest.writeParcelable(path_, 0);
        dest.writeParcelable(updateTime_, 0);
        dest.writeLong(version_);
        dest.writeLong(parentID_);
        dest.writeString(otherAttr_);
        dest.writeParcelable(modifyTime_, 0);
    }

    /**
     * Overrides return this Builder type so calls can be chained. setUpdateTime goes through the
     * parent's setTime, and build returns toNorravioObject's result.
     */
    public static class Builder extends NorravioDirectoryBuilder implements NorravioObject.Builder {
        public Builder(NorravioPath path, NorravioTime updateTime, long version, long parentId,
                NorravioTime modifyTime) {
            super(path, updateTime, version, parentId, modifyTime);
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
            setTime(updateTime);
            return this;
        }

        @Override
        public Builder setETag(String etag) {
            super.setETag(etag);
            return this;
        }

        @Override
        public Builder setSortFunction(NorravioObjectSort sort) {
            super.setSortFunction(sort);
            return this;
        }

        @Override
        public NorravioDirectory build() {
            return toNorravioObject();
        }
    }
}
