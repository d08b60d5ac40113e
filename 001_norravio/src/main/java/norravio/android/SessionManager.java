package norravio.android;

/**
 * The signed-in session under the name the signing and UI helpers use; the same session as AppSession.
 * The app key names this device's session (its machine name) and the signing key is its token.
 */
public final class SessionManager extends AppSession {

    private static final SessionManager INSTANCE = new SessionManager();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public String getAppKey() {
        return getMachineName();
    }

    public String getSigningKey() {
        return getToken();
    }

    public boolean isPasscodeSet() {
        return prefs().hasPassCode();
    }
}
