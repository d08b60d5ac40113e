/*
 * Another singleton over the same AppPreferences state. It forwards the version name, display name
 * and user name, and reads or writes two keys directly in the shared preferences.
 */
package norravio.android;

/**
 * The signed-in session under the name some screens use; the same session as AppSession.
 */
public final class DatabaseManager extends AppSession {

    private static final DatabaseManager INSTANCE = new DatabaseManager();

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    public String getAppVersion() {
        return prefs().getVersionName();
    }

    public String getEmail() {
        return getDisplayName();
    }

    public String getUsername() {
        return getUserName();
    }

    public int getTrialState() {
        // 0 when no trial state has been stored.
        return getPreferences().getInt("trial_state", 0);
    }

    public void setTeamInitStarted(boolean started) {
        putFlag("team_init_started", started);
    }
}
