/*
 * A facade over the AppPreferences singleton: nearly every member forwards a single call to it, so
 * the session state lives there and no instance of this class holds any. A few flags live directly
 * in the shared preferences, read and written through flag and putFlag, which the subclasses reuse
 * for their own keys.
 */
package norravio.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import java.net.URI;
import java.util.Set;

import norravio.android.common.NorravioPath;

/**
 * The signed-in session under the name much of the app uses: the state kept by AppPreferences,
 * plus the few flags that live only in the shared preferences.
 */
public class AppSession {

    /**
     * An eager singleton; the protected constructor lets AccountManager2 and DatabaseManager
     * extend this class, each with its own instance over the same AppPreferences.
     */
    private static final AppSession INSTANCE = new AppSession();

    protected AppSession() {
    }

    public static AppSession getInstance() {
        return INSTANCE;
    }

    /**
     * get() and getInstance() return the same object.
     */
    public static AppSession get() {
        return INSTANCE;
    }

    public static Context getAppContext() {
        return AppPreferences.getAppContext();
    }

    public static Context getContext() {
        return AppPreferences.getAppContext();
    }

    protected static AppPreferences prefs() {
        return AppPreferences.getInstance();
    }

    public void init(Context context) {
        // Hands AppPreferences the application context, or the given context itself when
        // getApplicationContext returns null.
        prefs().initialize(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public SQLiteDatabase getDatabase() {
        return prefs().getDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        // Both database getters return the same object from AppPreferences.
        return prefs().getDatabase();
    }

    public SharedPreferences getPreferences() {
        return prefs().getPreferences();
    }

    public Set<NorravioPath> getFavoritePaths() {
        return prefs().getFavoritePaths();
    }

    public boolean isLoggedIn() {
        // "Logged in" means only that AppPreferences reports stored credentials; nothing here
        // contacts the server.
        return prefs().hasCredentials();
    }

    public void clearSession() {
        prefs().clearSession();
    }

    public URI getServerUri() {
        return prefs().getServerUri();
    }

    public void setServerUri(URI uri) {
        prefs().setServerUri(uri);
    }

    public String getDisplayName() {
        return prefs().getDisplayName();
    }

    public String getUserName() {
        return prefs().getUserName();
    }

    public void setUserName(String name) {
        prefs().setUserName(name);
    }

    public void setLoginName(String name) {
        prefs().setLoginName(name);
    }

    public String getMachineName() {
        return prefs().getMachineName();
    }

    public void setMachineName(String name) {
        prefs().setMachineName(name);
    }

    public String getToken() {
        return prefs().getToken();
    }

    public void setToken(String token) {
        prefs().setToken(token);
    }

    public void setDefaultSandboxName(String name) {
        prefs().setDefaultSandboxName(name);
    }

    public boolean isCameraAutoUpload() {
        return prefs().isCameraAutoUpload();
    }

    public boolean isPhotoAutoBackup() {
        // Reads the camera auto-upload setting, the same value isCameraAutoUpload returns;
        // setPhotoAutoBackup writes that setting.
        return prefs().isCameraAutoUpload();
    }

    public void setPhotoAutoBackup(boolean value) {
        prefs().setCameraAutoUpload(value);
    }

    public boolean isVideoAutoBackup() {
        return prefs().isVideoAutoUpload();
    }

    public void setVideoAutoBackup(boolean value) {
        prefs().setVideoAutoUpload(value);
    }

    public boolean isAutoUploadWifiOnly() {
        return prefs().isCameraAutoUploadWifiOnly();
    }

    public void setAutoUploadWifiOnly(boolean value) {
        prefs().setCameraAutoUploadWifiOnly(value);
    }

    public boolean isWifiOnly() {
        return prefs().isUploadWifiOnly();
    }

    public void setFavoriteWifiOnly(boolean value) {
        // AccountManager2.setMobileNetworkFavorite calls this with the inverse of its own flag.
        prefs().setFavoriteWifiOnly(value);
    }

    public void setSortMode(int value) {
        prefs().setSortMode(value);
    }

    public void setPendingChanges(boolean value) {
        prefs().setPendingChanges(value);
    }

    public void setServerReachable(boolean value) {
        prefs().setServerReachable(value);
    }

    public boolean isCustomServer() {
        return prefs().isCustomServer();
    }

    public String getPushToken() {
        return prefs().getPushToken();
    }

    public void setPassCodeLocked(boolean locked) {
        // Kept in the shared preferences under its own key rather than in AppPreferences, like the
        // subclasses' flags.
        putFlag("pass_code_locked", locked);
    }

    protected boolean flag(String key, boolean fallback) {
        // A missing key gives the fallback; a key stored with a non-boolean value makes getBoolean
        // throw ClassCastException.
        return getPreferences().getBoolean(key, fallback);
    }

    protected void putFlag(String key, boolean value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the flag reads back at once but is lost if the process dies before the write.
        getPreferences().edit().putBoolean(key, value).apply();
    }
}
