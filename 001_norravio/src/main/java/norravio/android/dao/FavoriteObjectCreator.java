/*
 * A Parcelable creator that rebuilds a FavoriteObject through its Parcel constructor and allocates
 * arrays of the requested size.
 */
package norravio.android.dao;

import android.os.Parcel;
import android.os.Parcelable;

class FavoriteObjectCreator implements Parcelable.Creator<FavoriteObject> {
	@Override
	public FavoriteObject createFromParcel(Parcel source) {
		return new FavoriteObject(source);
	}

	@Override
	public FavoriteObject[] newArray(int size) {
		return new FavoriteObject[size];
	}
}
