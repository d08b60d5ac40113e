/*
 * Holds an error code, a detail message and a payload, all as strings, and can be passed between
 * Android components as a Parcelable. Its fields are private and can be changed through setters,
 * so a copy rebuilt from a parcel reflects the state at the time writeToParcel ran. The class is
 * package-private and final, so only code in this package can use it by name.
 */
package norravio.android.v2.data.remote.api;

import android.os.Parcel;
import android.os.Parcelable;

import norravio.android.common.exceptions.RemoteException;
import norravio.android.model.json.InboxCollectDirectory;

final class ErrorDetail implements Parcelable {
    private String  errorCode;
    private String  detailMsg;
    private String  payload;

    public ErrorDetail(String errorCode, String detailMsg, String payload) {
        this.errorCode = errorCode;
        this.detailMsg = detailMsg;
        this.payload = payload;
    }

    /**
     * Reads the three strings in the same order writeToParcel writes them. Parcel string reads and
     * writes accept null, so unset fields survive the round trip as null.
     */
    protected ErrorDetail(Parcel in) {
        errorCode = in.readString();
        detailMsg = in.readString();
        payload = in.readString();
    }

    public static final Creator<ErrorDetail> CREATOR = new Creator<ErrorDetail>() {
        @Override
        public ErrorDetail createFromParcel(Parcel in) {
            return new ErrorDetail(in);
        }

        @Override
        public ErrorDetail[] newArray(int size) {
            return new ErrorDetail[size];
        }
    };

    /**
     * @return the errorCode
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * 
     * @param errorCode the errorCode to set
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * @return the detailMsg
     */
    public String getDetailMsg() {
        return detailMsg;
    }

    /**
     * 
     * @param detailMsg the detailMsg to set
     */
    public void setDetailMsg(String detailMsg) {
        this.detailMsg = detailMsg;
    }

    /**
     * @return the payload
     */
    public String getPayload() {
        return payload;
    }

    /**
     * 
     * @param payload the payload to set
     */
    public void setPayload(String payload) {
        this.payload = payload;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Each field is wrapped in single quotes, so an empty string shows as two quotes and a
        // null one shows as null inside quotes.
        return new StringBuilder()
                .insert(0, RemoteException.decode("")).append(this.errorCode).append('\'').append(InboxCollectDirectory.decode(""))
                .append(this.detailMsg).append('\'').append(RemoteException.decode("")).append(this.payload).append('\'')
                .append('}')
                .toString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errorCode);
        dest.writeString(detailMsg);
        dest.writeString(payload);
    }
}
