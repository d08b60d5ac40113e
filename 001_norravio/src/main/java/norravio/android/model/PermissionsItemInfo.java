/*
 * Carries one access entry, for either a single user or a user group, together with its permission
 * value, and moves it between Android components through Parcelable. The Parcel constructor and
 * writeToParcel must keep the same field order, so any new field goes into both at the same
 * position. CREATOR is what the framework calls to rebuild instances and arrays.
 */
package norravio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import norravio.android.utils.PermissionLabels;
import norravio.android.v2.service.uploadfiles.UploadLabels;

public class PermissionsItemInfo implements Parcelable {

    /**
     * 是否为用户组，{@code false}表示为用户，{@code true}表示为用户组
     */
    public boolean isGroup;

    /**
     * 权限
     */
    public int permission;

    /**
     * 用户的账号
     */
    public String userAccount;

    /**
     * 用户名字
     */
    public String userNickName;

    /**
     * 用户组ID
     */
    public int groupId;

    /**
     * 用户组名字
     */
    public String groupName;

    /**
     * Stores all six values as given; nothing ties the user fields or the group fields to isGroup,
     * so callers fill the unused pair however they choose.
     */
    public PermissionsItemInfo(
            boolean isGroup,
            int permission,
            String userAccount,
            String userNickName,
            int groupId,
            String groupName) {
        super();
        this.isGroup = isGroup;
        this.permission = permission;
        this.userAccount = userAccount;
        this.userNickName = userNickName;
        this.groupId = groupId;
        this.groupName = groupName;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them: a byte, an int, two strings, an
     * int, a string. Reading out of order would shift every later value.
     */
    protected PermissionsItemInfo(Parcel in) {
        // Any nonzero byte counts as true, which matches the 1 or 0 written below.
        isGroup = in.readByte() != 0;
        permission = in.readInt();
        userAccount = in.readString();
        userNickName = in.readString();
        groupId = in.readInt();
        groupName = in.readString();
    }

    public static final Creator<PermissionsItemInfo> CREATOR = new Creator<PermissionsItemInfo>() {
        @Override
        public PermissionsItemInfo createFromParcel(Parcel in) {
            return new PermissionsItemInfo(in);
        }

        @Override
        public PermissionsItemInfo[] newArray(int size) {
            return new PermissionsItemInfo[size];
        }
    };

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Inserting at index 0 of an empty builder acts like an append. String fields are wrapped
        // in single quotes, and the text ends with a closing brace.
        return new StringBuilder().insert(0,
            PermissionLabels.decode(
                "")).append(
                    this.isGroup).append(
                        UploadLabels.decode(
                            ""))
                .append(this.permission).append(PermissionLabels.decode("")).append(this.userAccount).append('\'').append(
                    UploadLabels.decode(
                        "")).append(this.userNickName)
                .append('\'').append(PermissionLabels.decode("")).append(this.groupId).append(UploadLabels.decode("")).append(
                    this.groupName).append(
                        '\'')
                .append('}').toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isGroup ? 1 : 0));
        dest.writeInt(permission);
        dest.writeString(userAccount);
        dest.writeString(userNickName);
        dest.writeInt(groupId);
        dest.writeString(groupName);
    }
}
