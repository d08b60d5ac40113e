/*
 * Keeps one process-wide set of account, upload and server settings in atomic fields, so each
 * field can be read or written from any thread without locking. initialize must run once with a
 * Context before getPreferences, getAppContext or getDatabase are used, because all three depend
 * on the stored context. It loads session values from the database's system-property table and
 * user flags from the default SharedPreferences, then installs crash reporting, the photo picker
 * theme and file logging. Setters for upload, notification, publish-key, third-party-app and
 * push-token settings also write SharedPreferences, while session fields change only in memory.
 * clearSession puts most fields back to the defaults initialize falls back to.
 */
package norravio.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.StrictMode;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy;
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;

import io.zalmedor.photopicker.PhotoPicker;
import io.zalmedor.photopicker.ThemeConfig;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import norravio.android.common.ACL;
import norravio.android.common.EtpConf;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.exceptions.UncaughtExceptionReporter;
import norravio.android.dao.DatabaseHelper;
import norravio.android.dao.FavoriteDao;
import norravio.android.dao.FavoriteObject;
import norravio.android.dao.SystemPropertyDao;
import norravio.android.delegate.FileOpenHelper;
import norravio.android.lansync.SandboxCache;
import norravio.android.pdf.async.PdfDocument;
import norravio.android.util.secure.EncryptedLogFlattener;
import norravio.android.utils.GlidePhotoLoader;
import norravio.android.utils.LogUtils;
import norravio.android.utils.StorageUtils;
import norravio.android.utils.StorageUtils2;
import norravio.android.utils.StringHelper;

public class AppPreferences
{
    /**
     * Tag passed to the verbose log call at the end of initialize.
     */
    private static String logTag = "";
    /**
     * Shared instance, created lazily by getInstance; the constructor also stores itself here.
     */
    private static AtomicReference<AppPreferences> instance = new AtomicReference<>();
    /**
     * Context given to the first initialize call; a non-null value also marks initialization as
     * done, and getPreferences and getDatabase read it.
     */
    private static AtomicReference<Context> appContext = new AtomicReference<>();
    private DatabaseHelper dbHelper;
    private final AtomicReference<String> loginName = new AtomicReference<>();
    private final AtomicReference<String> userName = new AtomicReference<>();
    private final AtomicReference<String> machineName = new AtomicReference<>();
    private final AtomicReference<String> token = new AtomicReference<>();
    private final AtomicReference<String> passCode = new AtomicReference<>();
    /**
     * Kept as a string because initialize reads it as a raw database value, while the setter
     * stores the text form of a boolean.
     */
    private final AtomicReference<String> passCodeRemoveData =
            new AtomicReference<>();
    private final AtomicReference<String> pendingMessage = new AtomicReference<>();
    /**
     * Memory-only flag: initialize does not load it, so it starts false in every process.
     */
    private final AtomicBoolean passCodeEnabled = new AtomicBoolean();
    private final AtomicReference<DatabaseHelper> cachedDbHelper = new AtomicReference<>();
    private final AtomicReference<String> versionName = new AtomicReference<>();
    private final AtomicBoolean cameraAutoUpload = new AtomicBoolean();
    private final AtomicBoolean videoAutoUpload = new AtomicBoolean();
    private final AtomicBoolean cameraAutoUploadWifiOnly = new AtomicBoolean();
    private final AtomicBoolean uploadWifiOnly = new AtomicBoolean();
    private final AtomicBoolean favoriteWifiOnly = new AtomicBoolean();
    private final AtomicReference<SandboxCache> lanSyncManager = new AtomicReference<>();
    /**
     * Favorite paths from the favorites table, wrapped with Collections.synchronizedSet; by that
     * class's contract, callers that iterate it must lock the set themselves.
     */
    private final AtomicReference<Set<NorravioPath>> favoritePaths = new AtomicReference<>();
    private final AtomicReference<URI> serverUri = new AtomicReference<>();
    private final AtomicReference<String> defaultSandboxName = new AtomicReference<>();
    /**
     * Boxed Boolean that initialize and clearSession set to false; isServerReachable unboxes it.
     */
    private final AtomicReference<Boolean> serverReachable = new AtomicReference<>();
    /**
     * Holds an ACL id; the default is the id of ACL.SIGNIN_USER.
     */
    private final AtomicInteger publishKey = new AtomicInteger();
    private final AtomicBoolean alwaysOpenWithThirdParty = new AtomicBoolean();
    private final AtomicBoolean pendingChanges = new AtomicBoolean();
    private final AtomicBoolean customServer = new AtomicBoolean();
    private final AtomicBoolean notificationEnabled = new AtomicBoolean();
    private final AtomicReference<String> pushToken = new AtomicReference<>();
    /**
     * Memory-only sort mode: it is never loaded or persisted, and it starts at 0.
     */
    private final AtomicInteger sortMode = new AtomicInteger();

    private AppPreferences ()
    {
        instance.set(this);
    }

    /**
     * Creates the instance on first call but does not initialize it, so context-dependent methods
     * need a prior initialize call.
     */
    public static AppPreferences getInstance()
    {
        if (instance.get() == null) {
            AppPreferences preferences = new AppPreferences();
            instance.set(preferences);
        }
        return instance.get();
    }

    public static Context getAppContext() {
        return appContext.get();
    }

    /**
     * Synchronized so that two threads cannot both pass the already-initialized check and run the
     * setup twice.
     */
    public synchronized void initialize(Context context)
    {
        // Any later call returns here, keeping the first context and all values loaded then.
        if (appContext.get() != null) {
            return;
        }

        // Stored before the SharedPreferences reads below, because getPreferences resolves them
        // through this context.
        appContext.set(context);
        // A VM policy built with no options enables no StrictMode checks and replaces any policy
        // set earlier.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());

        //setting version name
        PackageManager pm = context.getPackageManager();
        // When the package lookup fails, a warning is logged and an empty version name is stored,
        // so getVersionName does not return null.
        try {
            PackageInfo info =
                    pm.getPackageInfo(
                            "norravio.android",
                            0);
            versionName.set(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.warnWithThrowable(
                    FileOpenHelper.decryptString(""),
                    e);
            versionName.set("");
        }

        // Directories are created only when external storage is mounted; otherwise this step is
        // skipped.
        if (StorageUtils.isExternalStorageMounted()) {
            StorageUtils2.ensureDirectories();
        }

        // This one writable database serves every property read below. Session values come from
        // the system-property table; upload flags come from SharedPreferences, where Wi-Fi-only
        // camera upload and Wi-Fi-only favorites default to true and the other flags default to
        // false.
        SQLiteDatabase db = DatabaseHelper.getInstance(context)
                .getWritableDatabase();
        loginName.set(SystemPropertyDao.getStringValue(db, "login_name"));
        userName.set(SystemPropertyDao.getStringValue(db, "user_name"));
        machineName.set(SystemPropertyDao.getStringValue(db, "machine_name"));
        token.set(SystemPropertyDao.getStringValue(db, "token"));
        cameraAutoUpload.set(getPreferences().getBoolean("camera_auto_upload", false));
        videoAutoUpload.set(getPreferences().getBoolean("video_auto_upload", false));
        cameraAutoUploadWifiOnly.set(getPreferences()
                .getBoolean("camera_auto_upload_wifi_only", true));
        uploadWifiOnly.set(getPreferences().getBoolean("upload_wifi_only", false));
        favoriteWifiOnly.set(getPreferences().getBoolean("key_favorite_wifi_only", true));
        passCode.set(SystemPropertyDao.getStringValue(db, "pass_code"));
        passCodeRemoveData.set(SystemPropertyDao.getStringValue(db, "pass_code_remove_data"));
        lanSyncManager.set(new SandboxCache());

        // Collects the path of every favorite row into a set, so rows with the same path count
        // once.
        final List<FavoriteObject> allFavorites = FavoriteDao.queryAllFavorites(db);
        Set<NorravioPath> paths = new HashSet<>(allFavorites.size());
        for (FavoriteObject o : allFavorites) {
            paths.add(o.getPath());
        }
        favoritePaths.set(Collections.synchronizedSet(paths));

        // A missing server_uri leaves serverUri null and hasServerUri false. A malformed one
        // throws FatalException, so none of the later steps run: exception handler, picker theme,
        // preference flags and logging.
        String rawServerUri = SystemPropertyDao.getStringValue(db, "server_uri");
        if (rawServerUri == null) {
            serverUri.set(null);
        } else {
            try {
                serverUri.set(new URI(rawServerUri));
            } catch (URISyntaxException e) {
                throw new FatalException(PdfDocument.decodeXor((Object) ""));
            }
        }
        EtpConf etpConf = EtpConf.getFromDb(db);

        // The default sandbox name is set only when a config exists and its name is non-empty;
        // otherwise the field keeps its current value.
        if (etpConf != null && !StringHelper.isNullOrEmpty(etpConf.getDefaultSandboxName())) {
            defaultSandboxName.set(etpConf.getDefaultSandboxName());
        }
        // any server other than the default host counts as a custom server
        customServer.set(serverUri.get() != null
                && !"files.example".equals(serverUri.get().getAuthority()));

        // The current default handler is wrapped so that the reporter can delegate to it; the
        // early return above keeps the wrappers from stacking.
        Thread.UncaughtExceptionHandler defaultExceptionHandler =
                Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(
                new UncaughtExceptionReporter(defaultExceptionHandler));

        // Most theme entries take color or drawable resource ids; the radio and checkbox entries
        // take colors already resolved through the context.
        ThemeConfig themeConfig = new ThemeConfig()
          .bottomBarBackgroundColorId(R.color.colorPrimary)
          .bottomBarTextColorId(R.color.colorOnPrimary)
          .arrowDropColorId(R.color.colorOnPrimary)
          .actionBarBackgroundId(R.color.colorPrimary)
          .actionBarIconColorId(R.color.colorOnPrimary)
          .actionBarTitleColorId(R.color.colorOnPrimary)
          .albumPickerBackgroundColorId(R.color.colorBackground)
          .albumPickerItemTextColorId(R.color.colorOnBackground)
          .radioCheckedColor(ContextCompat.getColor(context, R.color.colorSecondary))
          .checkboxColor(ContextCompat.getColor(context, R.color.colorSecondary))
          .orderedCheckedBackground(R.drawable.ic_app_badge_checked_24dp)
          .orderedUncheckedBackground(R.drawable.ic_app_badge_unchecked_24dp);

        PhotoPicker.Companion.setThemeConfig(themeConfig);
        PhotoPicker.Companion.setPhotoLoader(new GlidePhotoLoader());

        // Reachability starts as false and stays so until setServerReachable is called.
        serverReachable.set(false);
        publishKey.set(getPreferences()
          .getInt("key_publish_key", ACL.SIGNIN_USER.getID()));
        alwaysOpenWithThirdParty.set(getPreferences()
          .getBoolean("pref_key_always_open_with_third_party_apps", false));
        notificationEnabled.set(getPreferences()
          .getBoolean("notification_enabled", true));
        pushToken.set(getPreferences()
          .getString("push_token", null));
        // File logging at every level into the external files path, with one file per date and no
        // backups. Files last modified more than 1000 * 60 * 60 * 3 = 10,800,000 ms (three hours)
        // ago are cleaned up. Each entry passes through EncryptedLogFlattener.
        XLog.init(new LogConfiguration.Builder()
          .logLevel(LogLevel.ALL)
          .tag("norravio.android")
          .enableThreadInfo()
          .enableStackTrace(2)
          .enableBorder()
          .build(),
          new FilePrinter.Builder(StorageUtils2.getExternalFilesPath())
            .fileNameGenerator(new DateFileNameGenerator())
            .backupStrategy(new NeverBackupStrategy())
            .cleanStrategy(new FileLastModifiedCleanStrategy(1000 * 60 * 60 * 3L))
            .flattener(new EncryptedLogFlattener())
            .build());
        LogUtils.verbose(logTag, FileOpenHelper.decryptString(""));
    }

    /**
     * Looks up the default SharedPreferences on each call through the stored context, so it
     * depends on initialize having run.
     */
    public SharedPreferences getPreferences()
    {
        return PreferenceManager.getDefaultSharedPreferences(appContext.get());
    }

    /**
     * Resets only the in-memory state. SharedPreferences and the database are not written, version
     * name and favorite paths are left as they are, and a new SandboxCache replaces the old one.
     */
    public void clearSession()
    {
        loginName.set(null);
        userName.set(null);
        token.set(null);
        machineName.set(null);
        passCode.set(null);
        passCodeEnabled.set(false);
        passCodeRemoveData.set(null);
        pendingMessage.set(null);
        serverUri.set(null);
        defaultSandboxName.set(null);
        lanSyncManager.set(new SandboxCache());
        serverReachable.set(false);
        favoriteWifiOnly.set(true);
        cameraAutoUpload.set(false);
        videoAutoUpload.set(false);
        cameraAutoUploadWifiOnly.set(true);
        uploadWifiOnly.set(false);
        publishKey.set(ACL.SIGNIN_USER.getID());
        alwaysOpenWithThirdParty.set(false);
        pendingChanges.set(false);
        customServer.set(false);
        notificationEnabled.set(true);
        pushToken.set(null);
        sortMode.set(0);
    }

    /**
     * getUserName falls back to the login name, so a login name alone satisfies the user-name
     * part; machine name and token must still be non-empty.
     */
    public boolean hasCredentials() {
        return !StringHelper.isNullOrEmpty(getUserName())
                && !StringHelper.isNullOrEmpty(getMachineName())
                && !StringHelper.isNullOrEmpty(getToken());
    }

    /**
     * Fetches the database through DatabaseHelper on every call, and checkState rejects a database
     * that is already inside a transaction.
     */
    public SQLiteDatabase getDatabase()
    {
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance(getAppContext())
                .getWritableDatabase();
        Preconditions2.checkState(!sqLiteDatabase.inTransaction(),
                PdfDocument.decodeXor((Object) ""));
        return sqLiteDatabase;
    }

    /**
     * Prefers the login name. The user name is returned only when the login name is null or empty
     * and the user name is not: login null and user "u1" gives "u1"; both empty gives the login
     * value.
     */
    public String getDisplayName() {
        return StringHelper.isNullOrEmpty(loginName.get())
                && !StringHelper.isNullOrEmpty(userName.get())
                ? userName.get()
                : loginName.get();
    }

    public void setLoginName(String newLoginName)
    {
        loginName.set(newLoginName);
    }

    /**
     * Mirror of getDisplayName: user name first, login name only when the user name is empty and
     * the login name is not.
     */
    public String getUserName() {
        return StringHelper.isNullOrEmpty(userName.get())
                && !StringHelper.isNullOrEmpty(loginName.get())
            ? loginName.get()
            : userName.get();
    }

    public void setUserName(String newUserName)
    {
        userName.set(newUserName);
    }

    public String getMachineName()
    {
        return machineName.get();
    }

    public void setMachineName(String newMachineName)
    {
        machineName.set(newMachineName);
    }

    public String getToken()
    {
        return token.get();
    }

    public void setToken(String newToken)
    {
        token.set(newToken);
    }

    public String getVersionName()
    {
        return versionName.get();
    }

    public boolean isCameraAutoUpload()
    {
        return cameraAutoUpload.get();
    }

    /**
     * Memory is updated first, then apply() persists the value asynchronously; the same pattern is
     * used by the other persisting setters.
     */
    public void setCameraAutoUpload(boolean cameraAutoUpload)
    {
        this.cameraAutoUpload.set(cameraAutoUpload);
        getPreferences().edit().putBoolean("camera_auto_upload", cameraAutoUpload).apply();
    }

    public boolean isVideoAutoUpload()
    {
        return videoAutoUpload.get();
    }

    public void setVideoAutoUpload(boolean videoAutoUpload)
    {
        this.videoAutoUpload.set(videoAutoUpload);
        getPreferences().edit().putBoolean("video_auto_upload", videoAutoUpload).apply();
    }

    public boolean isCameraAutoUploadWifiOnly()
    {
        return cameraAutoUploadWifiOnly.get();
    }

    public void setCameraAutoUploadWifiOnly(boolean cameraAutoUploadWifiOnly)
    {
        this.cameraAutoUploadWifiOnly.set(cameraAutoUploadWifiOnly);
        getPreferences().edit().putBoolean("camera_auto_upload_wifi_only",
                cameraAutoUploadWifiOnly).apply();
    }

    public boolean isUploadWifiOnly()
    {
        return  uploadWifiOnly.get();
    }

    public void setUploadWifiOnly(boolean uploadWifiOnly)
    {
        this.uploadWifiOnly.set(uploadWifiOnly);
        getPreferences().edit().putBoolean("upload_wifi_only", uploadWifiOnly).apply();
    }

    public boolean isFavoriteWifiOnly() {
        return favoriteWifiOnly.get();
    }

    /**
     * The in-memory value changes only when it differs, but the preference is written on every
     * call.
     */
    public void setFavoriteWifiOnly(boolean favoriteWifiOnly)
    {
        if (this.favoriteWifiOnly.get() != favoriteWifiOnly) {
            this.favoriteWifiOnly.set(favoriteWifiOnly);
        }
        getPreferences().edit().putBoolean("key_favorite_wifi_only", favoriteWifiOnly).apply();
    }

    /**
     * An empty pass code counts as no pass code.
     */
    public boolean hasPassCode() {
        return !StringHelper.isNullOrEmpty(passCode.get());
    }

    public String getPassCode()
    {
        return passCode.get();
    }

    /**
     * Memory only: the pass code is not written to the database or SharedPreferences here.
     */
    public void setPassCode(String passCode)
    {
        this.passCode.set(passCode);
    }

    public boolean isPassCodeEnabled()
    {
        return passCodeEnabled.get();
    }

    public void setPassCodeEnabled(boolean passCodeEnabled)
    {
        this.passCodeEnabled.set(passCodeEnabled);
    }

    public String getPassCodeRemoveData()
    {
        return passCodeRemoveData.get();
    }

    /**
     * Stores String.valueOf of the flag, so after this call the getter returns "true" or "false".
     */
    public void setPassCodeRemoveData(boolean passCodeRemoveData)
    {
        this.passCodeRemoveData.set(String.valueOf(passCodeRemoveData));
    }

    public String getPendingMessage()
    {
        return pendingMessage.get();
    }

    public void setPendingMessage(String pendingMessage)
    {
        this.pendingMessage.set(pendingMessage);
    }

    public SandboxCache getLanSyncManager()
    {
        return lanSyncManager.get();
    }

    /**
     * If no set has been loaded yet, an empty synchronized set is created, so callers never
     * receive null.
     */
    public Set<NorravioPath> getFavoritePaths() {
        if (favoritePaths.get() == null) {
            favoritePaths.set(Collections.synchronizedSet(new HashSet<NorravioPath>()));
        }
        return favoritePaths.get();
    }

    public URI getServerUri()
    {
        return serverUri.get();
    }

    public void setServerUri(URI serverUri)
    {
        this.serverUri.set(serverUri);
    }

    public String getDefaultSandboxName()
    {
        return defaultSandboxName.get();
    }

    public void setDefaultSandboxName(String defaultSandboxName)
    {
        this.defaultSandboxName.set(defaultSandboxName);
    }

    public boolean hasServerUri()
    {
        return this.serverUri.get() != null;
    }

    public boolean isServerReachable()
    {
        return serverReachable.get().booleanValue();
    }

    public void setServerReachable(boolean serverReachable)
    {
        this.serverReachable.set(serverReachable);
    }

    public int getPublishKey()
    {
        return publishKey.get();
    }

    /**
     * Memory gets ACL.fromID(key).getID(), while the raw key is what goes into SharedPreferences.
     */
    public void setPublishKey(int key)
    {
        publishKey.set(ACL.fromID(key).getID());
        getPreferences()
                .edit()
                .putInt("key_publish_key", key)
                .apply();
    }

    public void setAlwaysOpenWithThirdParty(boolean value)
    {
        alwaysOpenWithThirdParty.set(value);
        getPreferences()
                .edit()
                .putBoolean("pref_key_always_open_with_third_party_apps", value)
                .apply();
    }

    public boolean isAlwaysOpenWithThirdParty()
    {
        return alwaysOpenWithThirdParty.get();
    }

    public boolean hasPendingChanges()
    {
        return pendingChanges.get();
    }

    public void setPendingChanges(boolean value)
    {
        this.pendingChanges.set(value);
    }

    public boolean isCustomServer()
    {
        return customServer.get();
    }

    public void setCustomServer(boolean value)
    {
        this.customServer.set(value);
    }

    public boolean isNotificationEnabled()
    {
        return notificationEnabled.get();
    }

    public void setNotificationEnabled(boolean value)
    {
        notificationEnabled.set(value);
        getPreferences().edit().putBoolean("notification_enabled", value).apply();
    }

    public String getPushToken()
    {
        return pushToken.get();
    }

    public void setPushToken(String value)
    {
        pushToken.set(value);
        getPreferences().edit().putString("push_token", value).apply();
    }

    public int getSortMode()
    {
        return sortMode.get();
    }

    public void setSortMode(int value)
    {
        sortMode.set(value);
    }
}
