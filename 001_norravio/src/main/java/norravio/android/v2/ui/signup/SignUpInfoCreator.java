/*
 * Parcelable creator for SignUpInfo: createFromParcel delegates to the protected Parcel
 * constructor, and newArray allocates an empty typed array.
 */
package norravio.android.v2.ui.signup;

import android.os.Parcel;
import android.os.Parcelable;

class SignUpInfoCreator implements Parcelable.Creator<SignUpInfo> {

    @Override
    public SignUpInfo createFromParcel(Parcel source) {
        return new SignUpInfo(source);
    }

    @Override
    public SignUpInfo[] newArray(int size) {
        return new SignUpInfo[size];
    }

}
