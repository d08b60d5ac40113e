package norravio.android.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * This device's push identity: a device id made once and kept, and the token the push service gave.
 * No push service runs on this host, so register() only records the request and the token stays as stored.
 */
public final class PushTokenStore {

    private static final PushTokenStore INSTANCE = new PushTokenStore();
    private static final String PREFS = "push";

    private SharedPreferences prefs;

    private PushTokenStore() {
    }

    public static PushTokenStore getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getString("uuid", null) == null) {
            prefs.edit().putString("uuid", UUID.randomUUID().toString()).apply();
        }
    }

    public synchronized void register() {
        if (prefs != null) {
            prefs.edit().putBoolean("registered", true).apply();
        }
    }

    public synchronized String getUuid() {
        return prefs == null ? null : prefs.getString("uuid", null);
    }

    public synchronized String getToken() {
        return prefs == null ? null : prefs.getString("token", null);
    }

    public synchronized void setToken(String token) {
        if (prefs != null) {
            prefs.edit().putString("token", token).apply();
        }
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }
}
