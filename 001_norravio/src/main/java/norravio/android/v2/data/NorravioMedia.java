/*
 * Describes one device photo or video for backup. File path, dates, name, MIME type, size and
 * taken date come from the constructor, while id, upload flag, thumbnail id and sandbox id are
 * filled in later through setters. Building a new record also derives its backup name from those
 * values, but a record rebuilt from a Parcel keeps the name it was written with. The Parcel
 * constructor and writeToParcel share one field order, and subclasses append their own fields
 * after it.
 */
package norravio.android.v2.data;

import android.os.Parcel;
import android.os.Parcelable;

import norravio.android.model.json.NeedSmsAuthPayload;
import norravio.android.utils.PassCodeHelper;
import norravio.android.v2.ui.albumbackup.AlbumBackupUtils;

public class NorravioMedia implements Parcelable {
    /**
     * This creator always builds the base class; subclasses that need their own type back declare
     * their own CREATOR.
     */
    public static final Creator<NorravioMedia> CREATOR = new Creator<NorravioMedia>() {
        @Override
        public NorravioMedia createFromParcel(Parcel in) {
            return new NorravioMedia(in);
        }

        @Override
        public NorravioMedia[] newArray(int size) {
            return new NorravioMedia[size];
        }
    };
    private long id;
    private boolean isUploaded;
    private String filePath;
    private long addedDate;
    private long modifiedDate;
    private String nsThumbnailId;
    private String mimeType;
    private long size;
    private long takenDate;
    private String name;
    /**
     * The backup name is set once in the constructor and can be changed with setNorravioName, so
     * it can drift from the fields it was derived from.
     */
    private String norravioName;
    private long sandboxId;

    public NorravioMedia(String filePath, long addedDate, long modifiedDate, String name, String mimeType, long size, long takenDate) {
        this.filePath = filePath;
        this.addedDate = addedDate;
        this.modifiedDate = modifiedDate;
        this.name = name;
        this.mimeType = mimeType;
        this.size = size;
        this.takenDate = takenDate;

        // This line must stay last. toBackupName receives this partly built object and sees only
        // the fields assigned above; id, sandbox id, upload flag and thumbnail id are still at
        // their defaults (0, false, null). Subclass fields are also unset at this point because
        // the subclass constructor has not run yet.
        this.norravioName = AlbumBackupUtils.INSTANCE.toBackupName(this);
    }

    protected NorravioMedia(Parcel in) {
        id = in.readLong();
        // The upload flag travels as one byte, 1 for true and 0 for false; any nonzero byte reads
        // back as true.
        isUploaded = in.readByte() != 0;
        filePath = in.readString();
        addedDate = in.readLong();
        modifiedDate = in.readLong();
        nsThumbnailId = in.readString();
        mimeType = in.readString();
        size = in.readLong();
        takenDate = in.readLong();
        name = in.readString();
        norravioName = in.readString();
        sandboxId = in.readLong();
    }

    public long getSandboxId() {
        return sandboxId;
    }

    public void setSandboxId(long sandboxId) {
        this.sandboxId = sandboxId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getAddedDate() {
        return addedDate;
    }

    public void setAddedDate(long addedDate) {
        this.addedDate = addedDate;
    }

    public long getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(long modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setUploaded(boolean uploaded) {
        isUploaded = uploaded;
    }

    public long getTakenDate() {
        return takenDate;
    }

    public void setTakenDate(long takenDate) {
        this.takenDate = takenDate;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNsThumbnailId() {
        return nsThumbnailId;
    }

    public void setNsThumbnailId(String nsThumbnailId) {
        this.nsThumbnailId = nsThumbnailId;
    }

    @Override
    public String toString() {
        // Builds a debug line with labels from helper calls placed between the values. Each string
        // field gets a trailing apostrophe after its value, and a closing brace ends the line.
        final StringBuilder sb = new StringBuilder().insert(0, PassCodeHelper.unscramble((Object) ""))
                .append(id)
                .append(NeedSmsAuthPayload.unscramble(""))
                .append(isUploaded)
                .append(PassCodeHelper.unscramble((Object) ""))
                .append(filePath).append('\'')
                .append(NeedSmsAuthPayload.unscramble(""))
                .append(addedDate)
                .append(PassCodeHelper.unscramble((Object) ""))
                .append(modifiedDate)
                .append(NeedSmsAuthPayload.unscramble(""))
                .append(nsThumbnailId).append('\'')
                .append(PassCodeHelper.unscramble((Object) ""))
                .append(mimeType).append('\'')
                .append(NeedSmsAuthPayload.unscramble(""))
                .append(size)
                .append(PassCodeHelper.unscramble((Object) ""))
                .append(takenDate)
                .append(NeedSmsAuthPayload.unscramble(""))
                .append(name).append('\'')
                .append(PassCodeHelper.unscramble((Object) ""))
                .append(norravioName).append('\'')
                .append(NeedSmsAuthPayload.unscramble(""))
                .append(sandboxId)
                .append('}');
        return sb.toString();
    }

    public String getNorravioName() {
        return norravioName;
    }

    public void setNorravioName(String norravioName) {
        this.norravioName = norravioName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor exactly: id, upload flag, path, added,
        // modified, thumbnail id, MIME type, size, taken date, name, backup name, sandbox id.
        dest.writeLong(id);
        dest.writeByte((byte) (isUploaded ? 1 : 0));
        dest.writeString(filePath);
        dest.writeLong(addedDate);
        dest.writeLong(modifiedDate);
        dest.writeString(nsThumbnailId);
        dest.writeString(mimeType);
        dest.writeLong(size);
        dest.writeLong(takenDate);
        dest.writeString(name);
        dest.writeString(norravioName);
        dest.writeLong(sandboxId);
    }
}
