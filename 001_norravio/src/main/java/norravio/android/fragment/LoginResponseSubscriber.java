/*
 * RxJava callback run with a login or sign-up response; it hands the response's username and token
 * to LoginHelper.login.
 */
package norravio.android.fragment;

import rx.functions.Action1;

import norravio.android.connection.ConnectionApi;
import norravio.android.utils.LoginHelper;

class LoginResponseSubscriber implements Action1<ConnectionApi.LoginSignupResponse> {
    final SsoAuthFragment owner;

    LoginResponseSubscriber(SsoAuthFragment owner) {
        this.owner = owner;
    }

    @Override
    public void call(ConnectionApi.LoginSignupResponse response) {
        LoginHelper.login(response.username, response.token);
    }
}
