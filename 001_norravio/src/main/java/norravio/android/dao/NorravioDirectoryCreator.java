/*
 * A Parcelable creator that hands unparceling to NorravioDirectory.fromParcel and allocates
 * NorravioDirectory arrays of the requested size.
 */
package norravio.android.dao;

import android.os.Parcel;
import android.os.Parcelable;

class NorravioDirectoryCreator implements Parcelable.Creator<NorravioDirectory> {
	@Override
	public NorravioDirectory createFromParcel(Parcel source) {
		return NorravioDirectory.fromParcel(source);
	}

	@Override
	public NorravioDirectory[] newArray(int size) {
		return new NorravioDirectory[size];
	}
}
