/*
 * Parcelable.Creator that rebuilds NorravioFile instances from a Parcel by delegating to the
 * static NorravioFile.fromParcel method.
 */
package norravio.android.dao;

import android.os.Parcel;
import android.os.Parcelable;

class NorravioFileParcelCreator implements Parcelable.Creator<NorravioFile> {
    @Override
    public NorravioFile createFromParcel(Parcel in) {
        return NorravioFile.fromParcel(in);
    }

    @Override
    public NorravioFile[] newArray(int size) {
        // Allocates an array of the requested length; every slot starts as null until it is
        // filled.
        return new NorravioFile[size];
    }
}
