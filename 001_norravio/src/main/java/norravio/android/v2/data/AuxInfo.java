/*
 * Immutable holder of a lock flag, user name and nickname that Android can pass between components
 * through a Parcel. CREATOR rebuilds it with the protected Parcel constructor, which reads the
 * fields in the exact order writeToParcel writes them.
 */
package norravio.android.v2.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AuxInfo implements Parcelable {
    public static final Creator<AuxInfo> CREATOR = new Creator<AuxInfo>() {
        @Override
        public AuxInfo createFromParcel(Parcel in) {
            return new AuxInfo(in);
        }

        @Override
        public AuxInfo[] newArray(int size) {
            return new AuxInfo[size];
        }
    };
    private Boolean isLocked;
    private String userName;
    private String nickName;

    public AuxInfo(Boolean isLocked, String userName, String nickName) {
        this.isLocked = isLocked;
        this.userName = userName;
        this.nickName = nickName;
    }

    public Boolean getLocked() {
        return isLocked;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the boxed Boolean so a null lock flag survives the round trip.
        // The constructor below must keep this order: lock flag, user name, nickname.
        dest.writeValue(this.isLocked);
        dest.writeString(this.userName);
        dest.writeString(this.nickName);
    }

    protected AuxInfo(Parcel in) {
        this.isLocked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.userName = in.readString();
        this.nickName = in.readString();
    }
}
