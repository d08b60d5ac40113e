/*
 * Lets Android rebuild ObjectEvent objects through their Parcel constructor and allocate
 * ObjectEvent arrays.
 */
package norravio.android.connection;

import android.os.Parcel;

class ObjectEventCreator implements android.os.Parcelable.Creator<ObjectEvent> {
  @Override
  public ObjectEvent createFromParcel(Parcel source) {
    return new ObjectEvent(source);
  }

  @Override
  public ObjectEvent[] newArray(int size) {
    return new ObjectEvent[size];
  }
}
