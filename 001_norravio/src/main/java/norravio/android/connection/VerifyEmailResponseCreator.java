/*
 * Rebuilds VerifyEmailResponse objects from a Parcel through that class's Parcel constructor. It
 * also allocates typed arrays of the requested size for Android's Parcelable handling.
 */
package norravio.android.connection;

import android.os.Parcel;
import android.os.Parcelable;

class VerifyEmailResponseCreator implements Parcelable.Creator<VerifyEmailResponse> {
    @Override
    public VerifyEmailResponse createFromParcel(Parcel source) {
        return new VerifyEmailResponse(source);
    }

    @Override
    public VerifyEmailResponse[] newArray(int size) {
        return new VerifyEmailResponse[size];
    }
}
