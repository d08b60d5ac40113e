/*
 * Holds two flags and a ticket string from a verification response and makes them Parcelable, so
 * they can pass between Android components.
 */
package norravio.android.connection;

import android.os.Parcel;
import android.os.Parcelable;

public class VerifyEmailResponse implements Parcelable {
    private boolean isNotReg;
    private boolean needPhone;
    private String ticket;

    public boolean isIsNotReg() {
        return isNotReg;
    }

    public void setIsNotReg(boolean isNotReg) {
        this.isNotReg = isNotReg;
    }

    public boolean isNeedPhone() {
        return needPhone;
    }

    public void setNeedPhone(boolean needPhone) {
        this.needPhone = needPhone;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads them, each boolean as one byte;
        // changing one side without the other shifts every later value.
        dest.writeByte(this.isNotReg ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needPhone ? (byte) 1 : (byte) 0);
        dest.writeString(this.ticket);
    }

    public VerifyEmailResponse() {
    }

    protected VerifyEmailResponse(Parcel in) {
        this.isNotReg = in.readByte() != 0;
        this.needPhone = in.readByte() != 0;
        this.ticket = in.readString();
    }

    /**
     * Android looks this field up by name when unparceling; the instance comes from
     * VerifyEmailResponseCreator.
     */
    public static final Parcelable.Creator<VerifyEmailResponse> CREATOR = new VerifyEmailResponseCreator();
}
