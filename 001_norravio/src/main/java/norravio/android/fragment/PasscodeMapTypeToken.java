/*
 * Gson type token for a map from string keys to string values; the LoginTask passed in is only
 * stored.
 */
package norravio.android.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class PasscodeMapTypeToken extends TypeToken<Map<String, String>> {
    final LoginTask loginTask;

    PasscodeMapTypeToken(LoginTask loginTask) {
        super();
        this.loginTask = loginTask;
    }
}
