/*
 * Rebuilds NSSandbox.NSPathPerm values from a Parcel through its Parcel constructor, and allocates
 * arrays of them for Android parceling.
 */
package norravio.android.dao;

import android.os.Parcel;
import android.os.Parcelable;

class NSPathPermCreator implements Parcelable.Creator<NSSandbox.NSPathPerm> {
  @Override
  public NSSandbox.NSPathPerm createFromParcel(Parcel source) {
    return new NSSandbox.NSPathPerm(source);
  }

  @Override
  public NSSandbox.NSPathPerm[] newArray(int size) {
    return new NSSandbox.NSPathPerm[size];
  }
}
