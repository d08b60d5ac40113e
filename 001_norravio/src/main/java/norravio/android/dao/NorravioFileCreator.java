/*
 * A Parcelable creator for NorravioFile that hands unparceling to NorravioFile.fromParcel and
 * allocates typed arrays on request.
 */
package norravio.android.dao;

import android.os.Parcel;
import android.os.Parcelable;

class NorravioFileCreator implements Parcelable.Creator<NorravioFile> {
    @Override
    public NorravioFile createFromParcel(Parcel source) {
        return NorravioFile.fromParcel(source);
    }

    @Override
    public NorravioFile[] newArray(int size) {
        return new NorravioFile[size];
    }
}
