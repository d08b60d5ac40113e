/*
 * Parcelable description of a stored object: ids, path, size, time, type, version, hash and image
 * flag, plus a nested AuxInfo and Sandbox. Everything is set through one constructor, and only the
 * sandbox can be replaced afterwards. The Parcel constructor reads values in the same order
 * writeToParcel writes them, so the two lists must change together.
 */
package norravio.android.v2.data;

import android.os.Parcel;
import android.os.Parcelable;

public class MetaData implements Parcelable {
    public static final Creator<MetaData> CREATOR = new Creator<MetaData>() {
        @Override
        public MetaData createFromParcel(Parcel in) {
            return new MetaData(in);
        }

        @Override
        public MetaData[] newArray(int size) {
            return new MetaData[size];
        }
    };
    /**
     * 对象id
     */
    private Long id;
    /**
     * 对象所在目录id
     */
    private Long parentId;
    /**
     * 路径
     */
    private String path;
    /**
     * 大小
     */
    private Long size;
    /**
     * 最后修改时间
     */
    private Long mtime;
    private String tblId;
    /**
     * 对象类型
     */
    private String objectType;
    /**
     * 版本号
     */
    private Long version;
    private String hash;
    /**
     * 是否是图片
     */
    private Boolean isImage;
    /**
     * 附加数据
     */
    private AuxInfo auxInfo;

    /**
     * 沙盒信息
     */
    private Sandbox sandbox;

    /**
     * Every argument is stored as given; all are reference types, so any of them may be null.
     */
    public MetaData(Long id, Long parentId, String path, Long size, Long mtime, String tblId,
                    String objectType, Long version, String hash, Boolean isImage, AuxInfo auxInfo, Sandbox sandbox) {
        this.id = id;
        this.parentId = parentId;
        this.path = path;
        this.size = size;
        this.mtime = mtime;
        this.tblId = tblId;
        this.objectType = objectType;
        this.version = version;
        this.hash = hash;
        this.isImage = isImage;
        this.auxInfo = auxInfo;
        this.sandbox = sandbox;
    }

    public Long getId() {
        return id;
    }

    public Long getParentId() {
        return parentId;
    }

    public String getPath() {
        return path;
    }

    public Long getSize() {
        return size;
    }

    public Long getMtime() {
        return mtime;
    }

    public String getTblId() {
        return tblId;
    }

    public String getObjectType() {
        return objectType;
    }

    public Long getVersion() {
        return version;
    }

    public String getHash() {
        return hash;
    }

    public Boolean getImage() {
        return isImage;
    }

    public AuxInfo getAuxInfo() {
        return auxInfo;
    }

    public Sandbox getSandbox() {
        return sandbox;
    }

    /**
     * This is the only mutator, so a MetaData can be paired with a sandbox after it was built.
     */
    public void setSandbox(Sandbox sandbox) {
        this.sandbox = sandbox;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Boxed numbers and the image flag go through writeValue, which records a type tag and so
        // keeps null. Strings go through writeString, which also keeps null.
        dest.writeValue(this.id);
        dest.writeValue(this.parentId);
        dest.writeString(this.path);
        dest.writeValue(this.size);
        dest.writeValue(this.mtime);
        dest.writeString(this.tblId);
        dest.writeString(this.objectType);
        dest.writeValue(this.version);
        dest.writeString(this.hash);
        dest.writeValue(this.isImage);
        // writeParcelable accepts null and writes the class name before the content. The
        // constructor reads each nested object back with that class's loader.
        dest.writeParcelable(this.auxInfo, flags);
        dest.writeParcelable(this.sandbox, flags);
    }

    /**
     * Reads twelve values in write order. Swapping any two reads would shift every later field,
     * for example putting parentId into id.
     */
    protected MetaData(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.parentId = (Long) in.readValue(Long.class.getClassLoader());
        this.path = in.readString();
        this.size = (Long) in.readValue(Long.class.getClassLoader());
        this.mtime = (Long) in.readValue(Long.class.getClassLoader());
        this.tblId = in.readString();
        this.objectType = in.readString();
        this.version = (Long) in.readValue(Long.class.getClassLoader());
        this.hash = in.readString();
        this.isImage = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // The generic return of readParcelable is inferred from the field type, and a null written
        // above comes back as null.
        this.auxInfo = in.readParcelable(AuxInfo.class.getClassLoader());
        this.sandbox = in.readParcelable(Sandbox.class.getClassLoader());
    }
}
