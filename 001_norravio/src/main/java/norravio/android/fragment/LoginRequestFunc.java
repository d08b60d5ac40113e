/*
 * RxJava function that performs an SSO login through ConnectionApi. It uses the owner's server
 * URI, rebuilt as a java.net.URI from its string form, and the argument given at construction.
 */
package norravio.android.fragment;

import java.net.URI;

import norravio.android.connection.ConnectionApi;
import rx.functions.Func1;

class LoginRequestFunc implements Func1<String, ConnectionApi.LoginSignupResponse> {
    LoginRequestFunc(SsoAuthFragment owner, String arg) {
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public ConnectionApi.LoginSignupResponse call(String email) {
        return ConnectionApi.loginWithSso(URI.create(owner.getServerUri().toString()), arg);
    }

    final SsoAuthFragment owner;
    final String arg;
}
