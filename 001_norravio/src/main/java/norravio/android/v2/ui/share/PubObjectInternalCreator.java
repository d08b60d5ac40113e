/*
 * Rebuilds PubObjectInternal instances from a Parcel by handing the parcel to its constructor, and
 * allocates typed arrays of the requested size.
 */
package norravio.android.v2.ui.share;

import android.os.Parcel;
import android.os.Parcelable;

class PubObjectInternalCreator implements Parcelable.Creator<PubObjectInternal> {
    @Override
    public PubObjectInternal createFromParcel(Parcel source) {
        return new PubObjectInternal(source);
    }

    @Override
    public PubObjectInternal[] newArray(int size) {
        return new PubObjectInternal[size];
    }
}
