/*
 * Parcelable creator that rebuilds PublishedObjectInfo through its Parcel constructor and
 * allocates typed arrays of the requested size.
 */
package norravio.android.common;

import android.os.Parcel;
import android.os.Parcelable;

class PublishedObjectInfoCreator implements Parcelable.Creator<PublishedObjectInfo> {
    @Override
	public PublishedObjectInfo createFromParcel(Parcel source) {
		return new PublishedObjectInfo(source);
	}

	@Override
	public PublishedObjectInfo[] newArray(int size) {
		return new PublishedObjectInfo[size];
	}

}
