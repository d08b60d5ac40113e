/*
 * Rebuilds CaptchaResponse objects from a Parcel through their protected constructor and allocates
 * typed arrays for Android's unparceling.
 */
package norravio.android.connection;

import android.os.Parcel;

class CaptchaResponseCreator implements android.os.Parcelable.Creator<CaptchaResponse> {
  @Override
  public CaptchaResponse createFromParcel(Parcel source) {
    return new CaptchaResponse(source);
  }

  @Override
  public CaptchaResponse[] newArray(int size) {
    return new CaptchaResponse[size];
  }
}
