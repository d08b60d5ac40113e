/*
 * Parcelable creator that hands rebuilding to NorravioPath.fromParcel and allocates typed arrays
 * of the requested size.
 */
package norravio.android.common;

import android.os.Parcel;
import android.os.Parcelable;

class NorravioPathCreator implements Parcelable.Creator<NorravioPath> {
    @Override
	public NorravioPath createFromParcel(Parcel source) {
		return NorravioPath.fromParcel(source);
	}

	@Override
	public NorravioPath[] newArray(int size) {
		return new NorravioPath[size];
	}
}
