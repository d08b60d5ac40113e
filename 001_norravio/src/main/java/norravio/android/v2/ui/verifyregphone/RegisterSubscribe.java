/*
 * Performs registration when subscribed. It joins the country code and phone, verifies the code
 * with the server, signs up with the stored email, password and nickname, then saves credentials
 * with the returned token. Any exception, including a failed verification, goes to onError and
 * skips every later step.
 */
package norravio.android.v2.ui.verifyregphone;

import com.bytedance.applog.AppLog;

import norravio.android.connection.ConnectionApi;
import norravio.android.utils.CryptoUtils;
import norravio.android.utils.LoginHelper;

import rx.Observable;
import rx.Subscriber;

class RegisterSubscribe implements Observable.OnSubscribe<Void> {
    final VerifyRegPhonePresenter presenter;
    final String countryCode;
    final String phoneNumber;
    final String code;

    RegisterSubscribe(VerifyRegPhonePresenter verifyRegPhonePresenter, String countryCode, String phoneNumber, String code) {
        this.presenter = verifyRegPhonePresenter;
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
        this.code = code;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        try {
            String phone = this.presenter.joinPhoneWithCode(this.countryCode, this.phoneNumber);
            ConnectionApi.verifyPhoneCode(phone, this.code);
            ConnectionApi.LoginSignupResponse response = ConnectionApi.signUp(this.presenter.signUpInfo.getEmail(), this.presenter.signUpInfo.getPassword(), this.presenter.signUpInfo.getNickname(), phone, this.code);
            // The uid is handed to AppLog only when it is non-empty.
            if (!CryptoUtils.isNullOrEmpty(response.uid)) {
                AppLog.setUserUniqueID(response.uid);
            }
            // This runs only after signUp has returned, so a failed sign-up never reaches the
            // credential save.
            LoginHelper.saveCredentials(this.presenter.signUpInfo.getEmail(), this.presenter.signUpInfo.getNickname(), response.token, null);
            subscriber.onNext(null);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
