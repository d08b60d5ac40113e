/*
 * Parcelable creator for NSSandbox: it rebuilds one instance by handing the whole Parcel to its
 * Parcel constructor, and it allocates arrays of the requested size.
 */
package norravio.android.dao;

import android.os.Parcel;
import android.os.Parcelable;

class NSSandboxCreator implements Parcelable.Creator<NSSandbox> {

    @Override
    public NSSandbox createFromParcel(Parcel source) {
        return new NSSandbox(source);
    }

    @Override
    public NSSandbox[] newArray(int size) {
        return new NSSandbox[size];
    }
}
