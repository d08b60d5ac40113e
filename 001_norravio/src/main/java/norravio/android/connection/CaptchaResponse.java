/*
 * Holds a captcha response that Gson fills from JSON and that can pass between Android components
 * as a Parcelable.
 */
package norravio.android.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CaptchaResponse implements Parcelable {
    private long exp;
    private boolean reusable;
    /**
     * Gson reads the JSON key is_zh_CN into this field; fields without the annotation use their
     * own names as keys.
     */
    @SerializedName("is_zh_CN")
    private boolean isZhCN;
    private String url;
    @SerializedName("custom_ticket")
    private String customTicket;
    private String sig;

    public long getExp() {
        return exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    public boolean isReusable() {
        return reusable;
    }

    public void setReusable(boolean reusable) {
        this.reusable = reusable;
    }

    public boolean isIsZhCN() {
        return isZhCN;
    }

    public void setIsZhCN(boolean isZhCN) {
        this.isZhCN = isZhCN;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCustomTicket() {
        return customTicket;
    }

    public void setCustomTicket(String customTicket) {
        this.customTicket = customTicket;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this write order identical to the read order in the Parcel constructor, since a
        // Parcel stores values by position, not by name; a mismatch shifts every later value.
        dest.writeLong(this.exp);
        // Each boolean is written as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.reusable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isZhCN ? (byte) 1 : (byte) 0);
        dest.writeString(this.url);
        dest.writeString(this.customTicket);
        dest.writeString(this.sig);
    }

    public CaptchaResponse() {
    }

    /**
     * Protected so that CaptchaResponseCreator, in the same package, can build instances from a
     * Parcel.
     */
    protected CaptchaResponse(Parcel in) {
        this.exp = in.readLong();
        this.reusable = in.readByte() != 0;
        this.isZhCN = in.readByte() != 0;
        this.url = in.readString();
        this.customTicket = in.readString();
        this.sig = in.readString();
    }

    /**
     * Android finds this field by name when unparceling, so it must stay public static final and
     * named CREATOR.
     */
    public static final Parcelable.Creator<CaptchaResponse> CREATOR = new CaptchaResponseCreator();

}
