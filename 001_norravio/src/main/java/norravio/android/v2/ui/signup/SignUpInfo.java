/*
 * Parcelable carrier for the sign-up data passed from the form to phone verification: the three
 * form fields plus the captcha and verify-email responses. writeToParcel and the Parcel
 * constructor must handle the fields in the same order. clearVerifyEmailRsp lets a holder drop the
 * verify-email response.
 */
package norravio.android.v2.ui.signup;

import android.os.Parcel;
import android.os.Parcelable;

import norravio.android.connection.CaptchaResponse;
import norravio.android.connection.VerifyEmailResponse;

public class SignUpInfo implements Parcelable {

    private String email;
    private String password;
    private String nickname;

    private VerifyEmailResponse verifyEmailResponse;
    private CaptchaResponse captchaResponse;

    public SignUpInfo(String email, String password, String nickname, CaptchaResponse captchaResponse,
                      VerifyEmailResponse verifyEmailResponse) {
        this.email = email;
        this.password = password;
        this.nickname = nickname;
        this.captchaResponse = captchaResponse;
        this.verifyEmailResponse = verifyEmailResponse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is email, password, nickname, captcha, verify-email; the Parcel
        // constructor reads in exactly this order, so swapping any pair would mix up the values.
        dest.writeString(this.email);
        dest.writeString(this.password);
        dest.writeString(this.nickname);
        dest.writeParcelable(this.captchaResponse, flags);
        dest.writeParcelable(this.verifyEmailResponse, flags);
    }

    protected SignUpInfo(Parcel in) {
        this.email = in.readString();
        this.password = in.readString();
        this.nickname = in.readString();
        // Each nested Parcelable is read with its own class's loader so it can be recreated; a
        // null written by writeParcelable reads back as null.
        this.captchaResponse = in.readParcelable(CaptchaResponse.class.getClassLoader());
        this.verifyEmailResponse = in.readParcelable(VerifyEmailResponse.class.getClassLoader());
    }

    public static final Parcelable.Creator<SignUpInfo> CREATOR = new SignUpInfoCreator();

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getNickname() {
        return nickname;
    }

    public VerifyEmailResponse getVerifyEmailResponse() {
        return verifyEmailResponse;
    }

    public CaptchaResponse getCaptchaResponse() {
        return captchaResponse;
    }

    public void clearVerifyEmailRsp() {
        this.verifyEmailResponse = null;
    }
}
