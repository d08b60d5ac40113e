/*
 * Parcelable.Creator for SpecifiedUsers. createFromParcel calls the Parcel constructor, and
 * newArray returns an array of nulls of the requested size.
 */
package norravio.android.v2.ui.share.settings.specified;

import android.os.Parcel;
import android.os.Parcelable;

class SpecifiedUsersCreator implements Parcelable.Creator<SpecifiedUsers> {
    @Override
    public SpecifiedUsers createFromParcel(Parcel in) {
        return new SpecifiedUsers(in);
    }

    @Override
    public SpecifiedUsers[] newArray(int size) {
        return new SpecifiedUsers[size];
    }
}
