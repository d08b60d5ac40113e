package norravio.android.common;

import android.os.Parcel;
import android.os.Parcelable;

class CampaignInfoCreator implements Parcelable.Creator<CampaignInfo> {
    @Override
	public CampaignInfo createFromParcel(Parcel source) {
		return new CampaignInfo(source);
	}

	@Override
	public CampaignInfo[] newArray(int size) {
		return new CampaignInfo[size];
	}

}
