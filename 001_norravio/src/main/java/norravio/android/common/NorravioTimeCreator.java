/*
 * Parcelable creator that hands rebuilding to NorravioTime.fromParcel and allocates typed arrays
 * of the requested size.
 */
package norravio.android.common;

import android.os.Parcel;
import android.os.Parcelable;

class NorravioTimeCreator implements Parcelable.Creator<NorravioTime> {
    @Override
	public NorravioTime createFromParcel(Parcel data) {
		return NorravioTime.fromParcel(data);
	}

	@Override
	public NorravioTime[] newArray(int size) {
		return new NorravioTime[size];
	}

}
