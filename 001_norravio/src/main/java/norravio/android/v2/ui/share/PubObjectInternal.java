/*
 * Wraps a PubObject with an optional display name and a flag for whether sharing outside the team
 * is disabled, so the bundle can travel between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must keep the same field order (string, byte, parcelable), and
 * CREATOR rebuilds instances through that constructor.
 */
package norravio.android.v2.ui.share;

import android.os.Parcel;
import android.os.Parcelable;

import norravio.android.v2.data.PubObject;

public class PubObjectInternal implements Parcelable {
    private String  mDisplayName;
    private boolean isShareOutOfTeamDisabled;
    private PubObject mPubObject;

    /**
     * @param isShareOutOfTeamDisabled whether sharing out of the team is disabled
     * @param pubObject the mPubObject
     */
    public PubObjectInternal(boolean isShareOutOfTeamDisabled, PubObject pubObject) {
        // This constructor leaves mDisplayName null, and the parcel round trip carries that null
        // through.
        this.isShareOutOfTeamDisabled = isShareOutOfTeamDisabled;
        mPubObject = pubObject;
    }

    public PubObjectInternal(String displayName,
                             boolean isShareOutOfTeamDisabled,
                             PubObject pubObject) {
        mDisplayName = displayName;
        this.isShareOutOfTeamDisabled = isShareOutOfTeamDisabled;
        mPubObject = pubObject;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public boolean isShareOutOfTeamDisabled() {
        return isShareOutOfTeamDisabled;
    }

    public PubObject getPubObject() {
        return mPubObject;
    }

    @Override
    public int describeContents() {
        // Zero reports no special objects, such as file descriptors, in the parceled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mDisplayName);
        // A boolean is stored as one byte, 1 for true and 0 for false; reading treats any nonzero
        // byte as true.
        parcel.writeByte(isShareOutOfTeamDisabled ? (byte) 1 : (byte) 0);
        parcel.writeParcelable(mPubObject, i);
    }

    protected PubObjectInternal(Parcel in) {
        mDisplayName = in.readString();
        isShareOutOfTeamDisabled = in.readByte() != 0;
        // PubObject's class loader is passed so the nested parcelable can be instantiated when it
        // is read back.
        mPubObject = in.readParcelable(PubObject.class.getClassLoader());
    }

    public static final Creator<PubObjectInternal> CREATOR = new Creator<PubObjectInternal>() {
        @Override
        public PubObjectInternal createFromParcel(Parcel in) {
            return new PubObjectInternal(in);
        }

        @Override
        public PubObjectInternal[] newArray(int size) {
            return new PubObjectInternal[size];
        }
    };
}
