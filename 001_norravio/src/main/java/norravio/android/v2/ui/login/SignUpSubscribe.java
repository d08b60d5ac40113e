/*
 * Runs the sign-up request when subscribed, saves the returned account through LoginHelper, and,
 * if the presenter holds a team trial request, sets its nickname before emitting one null item and
 * completing. Any exception before that emission goes to onError, so subscribers see either
 * success or failure, never both.
 */
package norravio.android.v2.ui.login;

import android.text.TextUtils;

import norravio.android.connection.NorravioApi2;
import norravio.android.utils.LoginHelper;

import rx.Observable;
import rx.Subscriber;

class SignUpSubscribe implements Observable.OnSubscribe<Void> {
    final LoginPresenter2 presenter;
    final String username;
    final String password;
    final String email;
    final String code;
    final Long timestamp;
    final String token;
    final String name;
    final Boolean flag;
    final String extra;

    SignUpSubscribe(LoginPresenter2 presenter, String username, String password, String email,
                    String code, Long timestamp, String token, Boolean flag, String name, String extra) {
        this.presenter = presenter;
        this.username = username;
        this.password = password;
        this.email = email;
        this.code = code;
        this.timestamp = timestamp;
        this.token = token;
        this.name = name;
        this.flag = flag;
        this.extra = extra;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        try {
            // flag is passed ahead of name, matching the constructor's parameter order rather than
            // the field order.
            NorravioApi2.LoginSignupResponse response = NorravioApi2.signUp(username, password, email, code,
                    timestamp, token, flag, name, extra);
            LoginHelper.saveAccount(response.username, username, response.token, null);
            if (presenter.teamTrialRequest != null) {
                String finalName;
                // Prefers the server's username and falls back to the typed one when it is null or
                // empty; e.g. a null response.username with typed "ann" gives "ann".
                if (TextUtils.isEmpty(response.username)) {
                    finalName = username;
                } else {
                    finalName = response.username;
                }
                presenter.teamTrialRequest.setNickname(finalName);
            }
            subscriber.onNext(null);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
