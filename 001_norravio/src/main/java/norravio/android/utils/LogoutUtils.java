/*
 * Tears down a signed-in session and links the app account to the platform account and sync
 * frameworks. logout runs a fixed sequence. It stops network and background services, then revokes
 * the push token on the server while the session still holds it. It then clears the session,
 * accounts, preferences, local databases and caches, and finally cookies and scheduled work.
 * createAccountIntent registers the current session as a platform account and turns on LAN sync
 * through configureLanSync, and requestLanSync asks for an immediate sync on the same authority.
 * onAccountOverdue shows a notice and starts a LogoutTask.
 */
package norravio.android.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;

import com.bumptech.glide.Glide;

import norravio.android.AppSession;
import norravio.android.R;
import norravio.android.state.DirectoryStateHolder;
import norravio.android.cache.CacheManager;
import norravio.android.dao.MediaAutoUploadEventDao;
import norravio.android.dao.ObjectDao;
import norravio.android.dao.SandboxDao;
import norravio.android.dao.SystemPropertyDao;
import norravio.android.delegate.FavoriteCacheManager;
import norravio.android.delegate.TransferManager;
import norravio.android.receiver.NetworkReceiver;
import norravio.android.service.FavoriteSaveAsService;
import norravio.android.v2.RepositoryProvider;
import norravio.android.v2.service.uploadfiles.UploadFilesPrepareService;
import norravio.android.v2.service.uploadfiles.UploadFilesService;
import norravio.android.v2.ui.albumbackup.AlbumBackupService;
import norravio.android.v2.ui.sobotchat.SobotChatStrings;
import norravio.android.work.common.WorkHelper;
import norravio.android.wxapi.WxApiHelper;

/**
 * Helper class used to logout from a session
 */
public class LogoutUtils {
    /**
     * The Log cat tag for this class
     */
    static final String LOG_TAG = "";

    /**
     * 24 × 60 × 60 = 86400, used as the period in seconds of the daily LAN sync added in
     * configureLanSync.
     */
    private static final long SECONDS_PER_DAY = 86400L;
    /**
     * These limits are public and non-final, so any class can change them at runtime.
     */
    public static int MAX_PASSWORD_LENGTH = 54;
    public static final String SERVER_URI_KEY = "key.ACCOUNT_MANAGER_SERVER_URI";
    public static final String USER_NAME_KEY = "key.ACCOUNT_MANAGER_USER_NAME";
    public static int MIN_NAME_LENGTH = 4;
    public static int MAX_NAME_LENGTH = 54;
    public static int MIN_PASSWORD_LENGTH = 6;
    public static int MAX_PAGE_SIZE = 20;
    public static void logout() {
        // NetworkReceiver.unregister is called only on API 24 (N) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NetworkReceiver.unregister();
        }
        AlbumBackupService.Companion.stop();

        // stop running services
        FavoriteSaveAsService.forceStop(AppSession.getAppContext());
        UploadFilesPrepareService.stopUploadService(AppSession.getAppContext());
        UploadFilesService.forceStop(AppSession.getAppContext());

        WxApiHelper.clear(AppSession.getAppContext());

        // remove push token in server side
        String token = AppSession.getInstance().getPushToken();
        if (!StringHelper.isNullOrEmpty(token)) {
            try {
                RepositoryProvider.createPushRepository().deleteToken(token);
            } catch (Exception e) {
                LogUtils.errorWithThrowable(LOG_TAG, StringDecoder.decode(""), e);
            }
        }

        //clear the session object
        AppSession.getInstance().clearSession();

        //clear the accounts
        removeAllAccounts();

        // clear preferences
        LogUtils.verbose(LOG_TAG, SobotChatStrings.decode((Object) ""));
        // apply writes the cleared preferences asynchronously; logout does not wait for the disk
        // write.
        AppSession.getInstance().getPreferences().edit().clear().apply();

        LogUtils.verbose(LOG_TAG, StringDecoder.decode(""));
        DirectoryStateHolder.DirectoryStateCache.clear();
        DirectoryStateHolder.reset();

        // clear system properties
        SystemPropertyDao.clearAllProperties();

        // clear cache manager
        LogUtils.verbose(LOG_TAG, SobotChatStrings.decode((Object) ""));
        CacheManager.getInstance().clear();

        // refresh favorite cache
        LogUtils.verbose(LOG_TAG, StringDecoder.decode(""));
        FavoriteCacheManager.refreshAllFavorites();

        // delete all cached data
        LogUtils.verbose(LOG_TAG, SobotChatStrings.decode((Object) ""));
        ObjectDao.deleteAll();

        // delete all sandboxes
        LogUtils.verbose(LOG_TAG, StringDecoder.decode(""));
        SandboxDao.deleteAll();

        // clear temp folder
        LogUtils.verbose(LOG_TAG, SobotChatStrings.decode((Object) ""));
        TransferManager.clearTempCache();

        // clear auto upload events
        LogUtils.verbose(LOG_TAG, StringDecoder.decode(""));
        MediaAutoUploadEventDao.clearEvents();

        LogUtils.verbose(LOG_TAG, SobotChatStrings.decode((Object) ""));
        ImageLoader.clearCache();

        ShortcutHelper shortcutHelper = new ShortcutHelper(AppSession.getAppContext());
        shortcutHelper.removeDynamicShortcuts();
        shortcutHelper.disablePinnedShortcuts();

        // Glide requires clearDiskCache to run off the main thread, so logout must be called from
        // a background thread.
        Glide.get(AppSession.getAppContext()).clearDiskCache();
        // The callback is null, so cookie removal is not awaited; flush then persists the cookie
        // store's current state.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();

        WorkHelper.clear(AppSession.getAppContext(), true);
    }

    public static void onAccountOverdue(Context context) {
        ToastUtils.show(context, R.string.account_overdue);
        // The toast uses the caller's context and is shown before the logout task is started.
        new LogoutTask(context).execute();
    }

    /**
     * Adds the current account to the account manager and creates the account intent
     * @param accountManager
     *     the account manager used to add account
     * @return The account creation intent
     */
    public static Intent createAccountIntent(AccountManager accountManager) {
        // Any failure while registering the account is printed and ignored, and the intent below
        // is still built from the session values.
        try {
            Account account = new Account(AppSession.getInstance().getDisplayName(),
                "norravio.android");
            // The session token is stored as the account password, with no extra user data bundle.
            accountManager.addAccountExplicitly(account, AppSession.getInstance().getToken(), null);
            accountManager.setUserData(account, USER_NAME_KEY,
                AppSession.getInstance().getUserName());
            // The server URI user data is set only when the session has a URI.
            if (AppSession.getInstance().getServerUri() != null) {
                accountManager.setUserData(account, SERVER_URI_KEY,
                    AppSession.getInstance().getServerUri().toString());
            }
            configureLanSync(account, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Intent intent = new Intent();
        intent.putExtra(SobotChatStrings.decode((Object) ""), AppSession.getInstance()
                                                                   .getDisplayName());
        intent.putExtra(StringDecoder.decode(""), "norravio.android");
        intent.putExtra(SobotChatStrings.decode((Object) ""), AppSession.getInstance()
                                                                   .getToken());
        return intent;
    }

    public static void configureLanSync(Account account, boolean on) {
        // The account is marked syncable (1) for the LAN sync authority whatever the flag is. The
        // on flag only switches automatic sync, and the daily periodic sync is added either way.
        ContentResolver.setIsSyncable(account, "norravio.android.lansync", 1);
        ContentResolver.setSyncAutomatically(account, "norravio.android.lansync", on);

        ContentResolver.addPeriodicSync(account, "norravio.android.lansync", new Bundle(),
            SECONDS_PER_DAY);
    }

    public static void requestLanSync() {
        Bundle settingsBundle = new Bundle();
        // Two boolean extras, both true, whose keys come from StringDecoder and SobotChatStrings.
        settingsBundle.putBoolean(StringDecoder.decode(""), true);
        settingsBundle.putBoolean(SobotChatStrings.decode((Object) ""), true);
        ContentResolver.requestSync(null, "norravio.android.lansync", settingsBundle);
    }

    /**
     * Remove all the accounts in account manager with current account type
     */
    public static void removeAllAccounts() {
        AccountManager accountManager = AccountManager.get(AppSession.getAppContext());
        // Only accounts of this app's type are removed; an empty array leaves the manager
        // unchanged.
        Account[] accounts = accountManager.getAccountsByType("norravio.android");
        for (Account account : accounts) {
            // Removal is asynchronous: the returned future is ignored and no callback is given, so
            // accounts may still exist when logout moves on.
            accountManager.removeAccount(account, null, null);
        }
    }
}
