/*
 * Video record that adds a duration and a thumbnail path to the shared media fields. Both are
 * public and not set by the constructor, so they stay 0 and null until assigned. Its own CREATOR
 * makes Parcel reads return a NorravioVideo.
 */
package norravio.android.v2.data;

import android.os.Parcel;
import android.os.Parcelable;

import norravio.android.lansync.LANSyncFailedException;
import norravio.android.v2.data.remote.api.CreateSandboxInfo;

public class NorravioVideo extends NorravioMedia {
    public static final Parcelable.Creator<NorravioVideo> CREATOR = new Creator<NorravioVideo>() {
        @Override
        public NorravioVideo createFromParcel(Parcel in) {
            return new NorravioVideo(in);
        }

        @Override
        public NorravioVideo[] newArray(int size) {
            return new NorravioVideo[size];
        }
    };
    public int duration;
    public String thumbnailPath;

    public NorravioVideo(String filePath, long addedDate, long modifiedDate, String name, String mimeType, long size, long takenDate) {
        super(filePath, addedDate, modifiedDate, name, mimeType, size, takenDate);
    }

    @Override
    public String toString() {
        // Debug text lists path, the two dates, name, MIME type, size, taken date and duration,
        // separated by helper-produced labels. Id, upload state and thumbnail path are left out.
        final StringBuilder sb = new StringBuilder().insert(0, CreateSandboxInfo.xorDecode(""))
                .append(getFilePath()).append('\'')
                .append(LANSyncFailedException.unscramble(""))
                .append(getAddedDate())
                .append(CreateSandboxInfo.xorDecode(""))
                .append(getModifiedDate())
                .append(LANSyncFailedException.unscramble(""))
                .append(getName()).append('\'')
                .append(CreateSandboxInfo.xorDecode(""))
                .append(getMimeType()).append('\'')
                .append(LANSyncFailedException.unscramble(""))
                .append(getSize())
                .append(CreateSandboxInfo.xorDecode(""))
                .append(getTakenDate())
                .append(LANSyncFailedException.unscramble(""))
                .append(duration)
                .append('}');
        return sb.toString();
    }

    protected NorravioVideo(Parcel in) {
        // The parent's fields come first in the Parcel, so super must read before duration and
        // thumbnail path, matching the write order below.
        super(in);
        duration = in.readInt();
        thumbnailPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the parent first keeps the video fields at the end, where the Parcel constructor
        // expects them.
        super.writeToParcel(dest, flags);
        dest.writeInt(duration);
        dest.writeString(thumbnailPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
