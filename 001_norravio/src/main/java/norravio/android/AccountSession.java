package norravio.android;

/**
 * The signed-in session under the name the workspace repository uses; the same session as AppSession.
 */
public class AccountSession extends AppSession {

    private AccountSession() {
    }

    public static AppSession getInstance() {
        return AppSession.getInstance();
    }
}
