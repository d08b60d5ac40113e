/*
 * Gson type token describing a Map from String to String, held together with a LoginTask.
 */
package norravio.android.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class StringMapTypeToken extends TypeToken<Map<String, String>> {
    final LoginTask task;

    StringMapTypeToken(LoginTask loginTask) {
        task = loginTask;
    }
}
