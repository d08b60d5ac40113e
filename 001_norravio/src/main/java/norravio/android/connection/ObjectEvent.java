/*
 * Models one operation recorded against a file or directory, with its kind, item version, size and
 * hash, and the editor, source machine and time. An event can be filled through setters, from a
 * JSON record via injectJson, from an Android Parcel, or copied from another event. getOpValue
 * maps the operation kind to a string resource id for display. isDir and isFile classify the item
 * by its object type string.
 */
package norravio.android.connection;

import android.os.Parcel;
import android.os.Parcelable;

import norravio.android.R;
import norravio.android.common.Base64Encoder;
import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.NSSandbox;
import norravio.android.model.FileInfo;
import norravio.android.utils.PreferenceUtils;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JsonBuilder;
import norravio.android.v2.util.LocaleHelper;

/**
 * 文件或目录的一次操作事件
 */
public class ObjectEvent implements FileInfo, Parcelable {
    private long id;
    /**
     * Decoded from a Base64 UTF-8 string in injectJson and resolved against the sandbox passed in.
     */
    private NorravioPath path;
    private String objectType;
    private long version;
    private long size;
    private String hash;
    private boolean deleted;
    private boolean compressible;
    private String exAttr;
    private String srcMachineName;
    private String editorNickName;
    private String editorAccount;
    private NorravioTime timestamp;
    /**
     * Expected to hold one of the TYPE_ constants, because getOpValue throws for any other value.
     */
    private String opType;

    /**
     * Operation kind strings as compared against opType; each has a matching VALUE_ resource id
     * below.
     */
    public static final String TYPE_ADD = "ADD";
    public static final String TYPE_EDIT = "EDIT";
    public static final String TYPE_RENAME = "RENAME";
    public static final String TYPE_MOVE = "MOVE";
    public static final String TYPE_DELETE = "DELETE";
    public static final String TYPE_COPY = "COPY";
    public static final String TYPE_RESTORE = "RESTORE";
    public static final String TYPE_PURGE = "PURGE";
    public static final String TYPE_LOCK = "LOCK";
    public static final String TYPE_UNLOCK = "UNLOCK";
    public static final String TYPE_OVERWRITE = "OVERWRITE";

    /**
     * These are Android string resource ids, not display text; they must be resolved through
     * resources to get the localized label.
     */
    private static final int VALUE_ADD = R.string.objecteventlist_operation_add;
    private static final int VALUE_EDIT = R.string.objecteventlist_operation_edit;
    private static final int VALUE_RENAME = R.string.objecteventlist_operation_rename;
    private static final int VALUE_MOVE = R.string.objecteventlist_operation_move;
    private static final int VALUE_DELETE = R.string.objecteventlist_operation_delete;
    private static final int VALUE_COPY = R.string.objecteventlist_operation_copy;
    private static final int VALUE_RESTORE = R.string.objecteventlist_operation_restore;
    private static final int VALUE_PURGE = R.string.objecteventlist_operation_purge;
    private static final int VALUE_LOCK = R.string.objecteventlist_operation_lock;
    private static final int VALUE_UNLOCK = R.string.objecteventlist_operation_unlock;
    private static final int VALUE_OVERWRITE = R.string.objecteventlist_operation_overwrite;

    /**
     * Compared with equals against objectType, so matching is case sensitive and a null objectType
     * makes both isDir and isFile return false.
     */
    private static final String OBJECT_TYPE_DIR = "directory";
    private static final String OBJECT_TYPE_FILE = "file";
    private String tblId;
    private boolean image;

    public ObjectEvent() {
    }

    /**
     * Field-by-field copy in which the new event shares the same path and timestamp objects as the
     * source.
     */
    public ObjectEvent(ObjectEvent event) {
        this.id = event.id;
        this.path = event.path;
        this.objectType = event.objectType;
        this.version = event.version;
        this.size = event.size;
        this.hash = event.hash;
        this.deleted = event.deleted;
        this.compressible = event.compressible;
        this.exAttr = event.exAttr;
        this.srcMachineName = event.srcMachineName;
        this.editorNickName = event.editorNickName;
        this.editorAccount = event.editorAccount;
        this.timestamp = event.timestamp;
        this.opType = event.opType;
        this.tblId = event.tblId;
        this.image = event.image;
    }

    /**
     * Overwrites all sixteen fields from a JSON string, reading them in declaration order. If the
     * builder throws JSONException partway, the fields already assigned keep their new values.
     */
    public void injectJson(final String json, final NSSandbox sandbox) throws JSONException {
        JsonBuilder builder = new JsonBuilder(json);
        this.id = builder.getLong("");
        // The path arrives Base64-encoded; its bytes are decoded as UTF-8 before NorravioPath
        // resolves them within the sandbox.
        this.path = NorravioPath.fromNorravioPath(new String(Base64Encoder.decode(builder.getString("path")), java.nio.charset.StandardCharsets.UTF_8), sandbox);
        this.objectType = builder.getString(PreferenceUtils.unscramble((Object) ""));
        this.version = builder.getLongValue("version");
        this.size = builder.getLong("size");
        this.hash = builder.getString("hash");
        this.deleted = builder.getBoolean(LocaleHelper.decodeText(""));
        this.compressible = builder.getBoolean(PreferenceUtils.unscramble((Object) ""));
        this.exAttr = builder.getString(LocaleHelper.decodeText(""));
        this.srcMachineName = builder.getString(PreferenceUtils.unscramble((Object) ""));
        this.editorNickName = builder.getString(LocaleHelper.decodeText(""));
        this.editorAccount = builder.getString(PreferenceUtils.unscramble((Object) ""));
        // The raw long from JSON is wrapped in NorravioTime without any unit conversion here.
        this.timestamp = new NorravioTime(builder.getLong(LocaleHelper.decodeText("")));
        this.opType = builder.getString(PreferenceUtils.unscramble((Object) ""));
        tblId = builder.getString("");
        // A tblId equal, ignoring case, to this sentinel value is stored as null, so getTblId
        // returns null for it.
        if (tblId.equalsIgnoreCase(LocaleHelper.decodeText(""))) {
            tblId = null;
        }
        image = builder.getBoolean(PreferenceUtils.unscramble((Object) ""));
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public NorravioPath getPath() {
        return path;
    }

    public void setPath(NorravioPath path) {
        this.path = path;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    @Override
    public long getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isCompressible() {
        return compressible;
    }

    public void setCompressible(boolean compressible) {
        this.compressible = compressible;
    }

    public String getExAttr() {
        return exAttr;
    }

    public void setExAttr(String exAttr) {
        this.exAttr = exAttr;
    }

    public String getSrcMachineName() {
        return srcMachineName;
    }

    public void setSrcMachineName(String srcMachineName) {
        this.srcMachineName = srcMachineName;
    }

    public String getEditorNickName() {
        return editorNickName;
    }

    public void setEditorNickName(String editorNickName) {
        this.editorNickName = editorNickName;
    }

    public String getEditorAccount() {
        return editorAccount;
    }

    public void setEditorAccount(String editorAccount) {
        this.editorAccount = editorAccount;
    }

    public NorravioTime getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(NorravioTime timestamp) {
        this.timestamp = timestamp;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public boolean isDir() {
        return OBJECT_TYPE_DIR.equals(this.objectType);
    }

    public boolean isFile() {
        return OBJECT_TYPE_FILE.equals(this.objectType);
    }

    public String getTblId() {
        return tblId;
    }

    public boolean isImage() {
        return image;
    }

    /**
     * Maps opType to its display resource id; for example, "MOVE" returns
     * R.string.objecteventlist_operation_move. Lowercase or unknown kinds throw FatalException,
     * and a null opType makes the String switch throw NullPointerException.
     */
    public int getOpValue() {
        switch (this.opType) {
        case TYPE_ADD:
            return VALUE_ADD;
        case TYPE_EDIT:
            return VALUE_EDIT;
        case TYPE_RENAME:
            return VALUE_RENAME;
        case TYPE_MOVE:
            return VALUE_MOVE;
        case TYPE_DELETE:
            return VALUE_DELETE;
        case TYPE_COPY:
            return VALUE_COPY;
        case TYPE_RESTORE:
            return VALUE_RESTORE;
        case TYPE_PURGE:
            return VALUE_PURGE;
        case TYPE_LOCK:
            return VALUE_LOCK;
        case TYPE_UNLOCK:
            return VALUE_UNLOCK;
        case TYPE_OVERWRITE:
            return VALUE_OVERWRITE;
        default:
            throw new FatalException(LocaleHelper.decodeText("") + opType);
        }
    }

    @Override
    public String toString() {
        // Lists every field. String fields are followed by a quote character, and the text ends
        // with a closing brace.
        return LocaleHelper.decodeText("") + id +
                PreferenceUtils.unscramble((Object) "") + path +
                LocaleHelper.decodeText("") + objectType + '\'' +
                PreferenceUtils.unscramble((Object) "") + version +
                LocaleHelper.decodeText("") + size +
                PreferenceUtils.unscramble((Object) "") + hash + '\'' +
                LocaleHelper.decodeText("") + deleted +
                PreferenceUtils.unscramble((Object) "") + compressible +
                LocaleHelper.decodeText("") + exAttr + '\'' +
                PreferenceUtils.unscramble((Object) "") + srcMachineName + '\'' +
                LocaleHelper.decodeText("") + editorNickName + '\'' +
                PreferenceUtils.unscramble((Object) "") + editorAccount + '\'' +
                LocaleHelper.decodeText("") + timestamp +
                PreferenceUtils.unscramble((Object) "") + opType + '\'' +
                LocaleHelper.decodeText("") + tblId + '\'' +
                PreferenceUtils.unscramble((Object) "") + image +
                '}';
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly. Booleans are written as
     * single bytes, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeParcelable(this.path, flags);
        dest.writeString(this.objectType);
        dest.writeLong(this.version);
        dest.writeLong(this.size);
        dest.writeString(this.hash);
        dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.compressible ? (byte) 1 : (byte) 0);
        dest.writeString(this.exAttr);
        dest.writeString(this.srcMachineName);
        dest.writeString(this.editorNickName);
        dest.writeString(this.editorAccount);
        dest.writeParcelable(this.timestamp, flags);
        dest.writeString(this.opType);
        dest.writeString(this.tblId);
        dest.writeByte(this.image ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in the order writeToParcel wrote them, and any nonzero byte reads back as true.
     * path and timestamp are read with their own class loaders so their Parcelable types can be
     * found.
     */
    protected ObjectEvent(Parcel in) {
        this.id = in.readLong();
        this.path = in.readParcelable(NorravioPath.class.getClassLoader());
        this.objectType = in.readString();
        this.version = in.readLong();
        this.size = in.readLong();
        this.hash = in.readString();
        this.deleted = in.readByte() != 0;
        this.compressible = in.readByte() != 0;
        this.exAttr = in.readString();
        this.srcMachineName = in.readString();
        this.editorNickName = in.readString();
        this.editorAccount = in.readString();
        this.timestamp = in.readParcelable(NorravioTime.class.getClassLoader());
        this.opType = in.readString();
        this.tblId = in.readString();
        this.image = in.readByte() != 0;
    }

    /**
     * Android looks up this public static CREATOR field by name when unparcelling an ObjectEvent.
     */
    public static final Parcelable.Creator<ObjectEvent> CREATOR = new ObjectEventCreator();


}
