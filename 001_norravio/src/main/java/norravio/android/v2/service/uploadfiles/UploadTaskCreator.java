/*
 * Parcelable creator for UploadTask that rebuilds tasks through the parcel constructor and
 * allocates typed arrays.
 */
package norravio.android.v2.service.uploadfiles;

import android.os.Parcel;
import android.os.Parcelable;

class UploadTaskCreator implements Parcelable.Creator<UploadTask> {
    @Override
    public UploadTask createFromParcel(Parcel source) {
        return new UploadTask(source);
    }

    @Override
    public UploadTask[] newArray(int size) {
        return new UploadTask[size];
    }
}
