/*
 * Holds process-wide app state in one lazily created instance: the signed-in user's identity,
 * session token, pass-code settings, upload flags, server URI, default sandbox name, favorite
 * paths and the database helper. init must run with a Context before the other accessors return
 * useful values. It records the Context, reads the package version, opens the database, and loads
 * identity and pass-code fields from system properties, upload flags from default shared
 * preferences, and favorites into a synchronized set. The setters only change these in-memory
 * fields. isLogin and isEnterprise derive status from them, and clearAllUserInfo resets the
 * session fields.
 */
package norravio.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import norravio.android.common.EtpConf;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.exceptions.NSUncaughtExceptionHandler;
import norravio.android.dao.FavoriteObject;
import norravio.android.dao.FavoriteObjectDAO;
import norravio.android.dao.NorravioDBHelper;
import norravio.android.dao.SystemPropertyDAO;
import norravio.android.lansync.LANSyncContext;
import norravio.android.utils.DirectoryUtils;
import norravio.android.utils.LogUtils;
import norravio.android.utils.MediaGalleryHelper;
import norravio.android.utils.StringUtils;

public class NorravioGlobalHelper {

  private static String TAG = NorravioGlobalHelper.class.getSimpleName();

  /**
   * Holds the shared instance; the private constructor also stores itself here, so instance() sees
   * it right after construction.
   */
  private static AtomicReference<NorravioGlobalHelper> instance_ =
      new AtomicReference<NorravioGlobalHelper>();
  /**
   * Static, and set only by the first init call; its non-null value is also what makes later init
   * calls do nothing.
   */
  private static AtomicReference<Context> globalContext_ = new AtomicReference<Context>();

  private final AtomicReference<String> loginName_ = new AtomicReference<String>();
  private final AtomicReference<String> userName_ = new AtomicReference<String>();
  private final AtomicReference<String> machineName_ = new AtomicReference<String>();
  private final AtomicReference<String> sessionToken_ = new AtomicReference<String>();
  /**
   * Pass-code settings are kept as strings; the remove-data and attempt-counter fields are never
   * loaded by init and stay null until their setters run.
   */
  private final AtomicReference<String> passCode_ = new AtomicReference<String>();
  private final AtomicReference<String> passCodeTimeout_ = new AtomicReference<String>();
  private final AtomicReference<String> passCodeRemoveData_ = new AtomicReference<String>();
  private final AtomicReference<String> passCodeAttemptCounter_ = new AtomicReference<String>();
  private final AtomicReference<NorravioDBHelper> dbHelper_ = new AtomicReference<NorravioDBHelper>();
  private final AtomicReference<String> version_ = new AtomicReference<String>();
  /**
   * Loaded by init from default shared preferences; every default is false except
   * autoUploadWifiOnly_, which defaults to true.
   */
  private final AtomicBoolean cameraAutoUpload_ = new AtomicBoolean();
  private final AtomicBoolean videoAutoUpload_ = new AtomicBoolean();
  private final AtomicBoolean autoUploadWifiOnly_ = new AtomicBoolean();
  private final AtomicBoolean uploadWifiOnly_ = new AtomicBoolean();

  private final AtomicReference<LANSyncContext> lanSyncContext_ = new AtomicReference<LANSyncContext>();

  /**
   * Null until init, then a synchronized wrapper around the paths of all stored favorites.
   */
  private final AtomicReference<Set<NorravioPath>> favPathSet_ = new AtomicReference<Set<NorravioPath>>();

  /**
   * A null URI means no server address is stored; isEnterprise relies on this.
   */
  private final AtomicReference<URI> uri_ = new AtomicReference<>();

  private final AtomicReference<String> defaultSandboxName_ = new AtomicReference<>();

  private NorravioGlobalHelper() {
    instance_.set(this);
  }

  /**
   * Returns the shared object, constructing it on the first call; the returned object is whatever
   * instance_ holds after that check.
   */
  public static NorravioGlobalHelper instance() {
    if (instance_.get() == null) {
      NorravioGlobalHelper norravioGlobalHelper = new NorravioGlobalHelper();
      instance_.set(norravioGlobalHelper);
    }
    return instance_.get();
  }

  public static Context context() {
    return globalContext_.get();
  }

  /**
   * Only the first call, while no Context is stored, does any work; later calls return at once,
   * even when they pass a different Context.
   */
  public synchronized void init(Context context) {
    if (globalContext_.get() == null) {
      globalContext_.set(context);
      PackageManager pm = context.getPackageManager();
      // Stays empty when the package lookup fails, so getVersion then returns "" rather than null.
      String version = "";
      try {
        PackageInfo pi = pm.getPackageInfo("norravio.android", 0);
        version = pi.versionName;
      } catch (PackageManager.NameNotFoundException e) {
        Log.w("no package info", e);
      }
      version_.set(version);
      // Directories are only prepared when external storage is mounted; otherwise this step is
      // skipped and init goes on.
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        DirectoryUtils.initDirs();
      }
      NorravioDBHelper dbHelper = new NorravioDBHelper(context);
      dbHelper_.set(dbHelper);
      // One writable handle serves every property and favorites read below.
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      loginName_.set(SystemPropertyDAO.getStringPropertyFromDB(db,
        "login_name"));
      userName_.set(SystemPropertyDAO.getStringPropertyFromDB(db,
        "user_name"));
      machineName_.set(SystemPropertyDAO.getStringPropertyFromDB(db,
        "machine_name"));
      sessionToken_.set(SystemPropertyDAO.getStringPropertyFromDB(db,
        "token"));
      cameraAutoUpload_.set(getGlobalPreferences().getBoolean("camera_auto_upload", false));
      videoAutoUpload_.set(getGlobalPreferences().getBoolean("video_auto_upload", false));
      autoUploadWifiOnly_.set(getGlobalPreferences().getBoolean("camera_auto_upload_wifi_only", true));
      uploadWifiOnly_.set(getGlobalPreferences().getBoolean("upload_wifi_only", false));
      passCode_.set(SystemPropertyDAO.getStringPropertyFromDB(db, "pass_code"));
      passCodeTimeout_.set(SystemPropertyDAO.getStringPropertyFromDB(db,
        "pass_code_timeout"));
      lanSyncContext_.set(new LANSyncContext());
      List<FavoriteObject> favObjList = FavoriteObjectDAO.listFavorites(db);
      // Favorites become a set of paths, so two favorites with equal paths collapse into one
      // entry.
      Set<NorravioPath> s = new HashSet<NorravioPath>(favObjList.size());
      for (FavoriteObject obj : favObjList) {
        s.add(obj.getPath());
      }
      favPathSet_.set(Collections.synchronizedSet(s));
      // A missing server_uri leaves uri_ null. A malformed one throws FatalException after
      // globalContext_ is already set, so a second init call would skip all loading.
      String uriStr = SystemPropertyDAO.getStringPropertyFromDB("server_uri");
      if (uriStr == null) {
        uri_.set(null);
      } else {
        try {
          uri_.set(new URI(uriStr));
        } catch (URISyntaxException e) {
          throw new FatalException("Unknown server address");
        }
      }
      EtpConf etpConf = EtpConf.getFromDb();
      // Set only when a config exists and its sandbox name is non-empty; otherwise the field keeps
      // its current value, null at first.
      if(etpConf != null && !StringUtils.isNullOrEmpty(etpConf.getDefaultSandboxName())){
        defaultSandboxName_.set(etpConf.getDefaultSandboxName());
      }
      Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
      // Passes the previously installed default handler to the new one.
      Thread.setDefaultUncaughtExceptionHandler(new NSUncaughtExceptionHandler(defaultHandler));
      LogUtils.v(TAG, "Finished norravio application initialization.");
      MediaGalleryHelper.init(context);
    }
  }

  /**
   * Needs init first, because it reads the stored Context.
   */
  public SharedPreferences getGlobalPreferences() {
    return PreferenceManager.getDefaultSharedPreferences(globalContext_.get());
  }

  /**
   * Resets only in-memory session data and replaces the LAN sync context. Upload flags, favorites,
   * version and the database helper are kept, and nothing here touches the database.
   */
  public void clearAllUserInfo() {
    loginName_.set(null);
    userName_.set(null);
    sessionToken_.set(null);
    machineName_.set(null);
    passCode_.set(null);
    passCodeTimeout_.set(null);
    passCodeRemoveData_.set(null);
    passCodeAttemptCounter_.set(null);
    uri_.set(null);
    defaultSandboxName_.set(null);
    lanSyncContext_.set(new LANSyncContext());
  }

  /**
   * True only when user name, machine name and session token are all non-empty. Example: login
   * "a", user null, machine "m", token "t" gives true, because getUserName falls back to "a".
   */
  public boolean isLogin() {
    return !(StringUtils.isNullOrEmpty(getUserName())
        || StringUtils.isNullOrEmpty(getMachineName()) || StringUtils
        .isNullOrEmpty(getSessionToken()));
  }

  /**
   * Throws NullPointerException before init, since dbHelper_ is still null. The state check stops
   * callers from getting the database while a transaction is open on it.
   */
  public SQLiteDatabase getDB() {
    NorravioDBHelper dbHelper = dbHelper_.get();
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    Preconditions.checkState(!db.inTransaction(), "There is a nested transaction!");
    return db;
  }

  /**
   * Returns the login name of the currently logged in user, falling back to
   * the user name when no login name is stored.
   */
  public String getLoginName() {
    // Example: login "" and user "bob" returns "bob"; login "al" and user "bob" returns "al"; when
    // both are empty, the stored login value (null or "") is returned.
    return StringUtils.isNullOrEmpty(loginName_.get())
        && !StringUtils.isNullOrEmpty(userName_.get()) ? userName_.get() : loginName_.get();
  }

  public void setLoginName(String loginName) {
    loginName_.set(loginName);
  }

  /**
   * @return the user_name, falling back to the login name when no user name
   *         is stored.
   */
  public String getUserName() {
    // Mirrors getLoginName, so when only one of the two names is stored, both getters return it.
    return StringUtils.isNullOrEmpty(userName_.get())
        && !StringUtils.isNullOrEmpty(loginName_.get()) ? loginName_.get() : userName_.get();
  }

  public void setUserName(String userName) {
    userName_.set(userName);
  }

  public String getMachineName() {
    return machineName_.get();
  }

  public void setMachineName(String machineName) {
    machineName_.set(machineName);
  }

  /**
   * @return the session token of the signed in user.
   */
  public String getSessionToken() {
    return sessionToken_.get();
  }

  public void setSessionToken(String sessionToken) {
    sessionToken_.set(sessionToken);
  }

  /**
   * @return The current version name of norravio
   */
  public String getVersion() {
    return version_.get();
  }

  public boolean isCameraAutoUpload() {
    return cameraAutoUpload_.get();
  }

  public void setCameraAutoUpload(boolean cameraAutoUpload) {
    cameraAutoUpload_.set(cameraAutoUpload);
  }

  public boolean isVideoAutoUpload(){
    return videoAutoUpload_.get();
  }

  public void setVideoAutoUpload(boolean videoAutoUpload){
    videoAutoUpload_.set(videoAutoUpload);
  }

  public boolean isAutoUploadWifiOnly(){
    return autoUploadWifiOnly_.get();
  }

  public void setAutoUploadWifiOnly(boolean autoUploadWifiOnly){
    autoUploadWifiOnly_.set(autoUploadWifiOnly);
  }

  public boolean isUploadWifiOnly() {
    return uploadWifiOnly_.get();
  }

  public void setUploadWifiOnly(boolean uploadWifiOnly) {
    uploadWifiOnly_.set(uploadWifiOnly);
  }

  /**
   * An empty or null pass code both mean the pass code is disabled.
   */
  public boolean isPassCodeEnabled() {
    return !StringUtils.isNullOrEmpty(passCode_.get());
  }

  public String getPassCode() {
    return passCode_.get();
  }

  public void setPassCode(String userPassCode) {
    passCode_.set(userPassCode);
  }

  public String getPassCodeTimeout() {
    return passCodeTimeout_.get();
  }

  public void setPassCodeTimeout(String timeout) {
    passCodeTimeout_.set(timeout);
  }

  public String getPassCodeRemoveData() {
    return passCodeRemoveData_.get();
  }

  public void setPassCodeRemoveData(boolean isRemoveData) {
    // Stored as the string "true" or "false"; the getter returns that string, or null if this was
    // never called.
    passCodeRemoveData_.set(String.valueOf(isRemoveData));
  }

  public String getPassCodeAttemptCounter() {
    return passCodeAttemptCounter_.get();
  }

  public void setPassCodeAttemptCounter(String attemptCounter) {
    passCodeAttemptCounter_.set(attemptCounter);
  }

  public LANSyncContext getLANSyncContext(){
    return lanSyncContext_.get();
  }

  /**
   * Returns the held set itself, not a copy, so callers' additions and removals are shared; it is
   * null before init.
   */
  public Set<NorravioPath> getFavPathSet() {
    return favPathSet_.get();
  }

  public URI getURI() {
    return uri_.get();
  }

  public void setURI(URI uri) {
    uri_.set(uri);
  }

  public String getDefaultSandboxName(){
    return defaultSandboxName_.get();
  }

  public void setDefaultSandboxName(String defaultSandboxName){
    defaultSandboxName_.set(defaultSandboxName);
  }

  /**
   * True exactly when a server URI is held; both clearAllUserInfo and setURI(null) make it false.
   */
  public boolean isEnterprise(){
    return uri_.get() != null;
  }
}
