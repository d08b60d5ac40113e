/*
 * Parcelable creator that rebuilds UserMetering through its Parcel constructor and allocates typed
 * arrays of the requested size.
 */
package norravio.android.common;

import android.os.Parcel;
import android.os.Parcelable;

class CampaignInfoCreator implements Parcelable.Creator<UserMetering> {
    @Override
	public UserMetering createFromParcel(Parcel source) {
		return new UserMetering(source);
	}

	@Override
	public UserMetering[] newArray(int size) {
		return new UserMetering[size];
	}

}
