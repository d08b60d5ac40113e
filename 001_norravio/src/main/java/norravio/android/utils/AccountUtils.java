/*
 * Manages the signed-in account and how it is torn down. createNewAccount registers an Android
 * account of type "norravio.android" from the login name and session token, and
 * setSyncAutomatically turns on syncing for the "norravio.android.lansync" authority. On logout,
 * LogoutTask shows a progress dialog and runs unlink on a worker thread, then closes the app's
 * activities and opens WelcomePage. authFailed shows a toast and starts that task. unlink wipes
 * in-memory user info, accounts, preferences, database tables, caches, favorites and transport
 * tasks, one step after another.
 */
package norravio.android.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import norravio.android.NorravioGlobalHelper;
import norravio.android.R;
import norravio.android.WelcomePage;
import norravio.android.cache.ObjectCacheMgr;
import norravio.android.dao.NSSandboxDAO;
import norravio.android.dao.NorravioObjectDAO;
import norravio.android.dao.SystemPropertyDAO;
import norravio.android.delegate.FavoriteManager;
import norravio.android.delegate.TransportDelegate;
import norravio.android.widget.IActivityDestroy;

public class AccountUtils {
    private static final String TAG = AccountUtils.class.getSimpleName();

    /**
     * Length bounds, assigned in the static block below: 4 to 54 characters for an email and 6 to
     * 54 for a password.
     */
    public static int EMAIL_MIN_LENGTH;
    public static int EMAIL_MAX_LENGTH;
    public static int PASSWORD_MIN_LENGTH;
    public static int PASSWORD_MAX_LENGTH;

    static {
        EMAIL_MIN_LENGTH = 4;
        EMAIL_MAX_LENGTH = 54;
        PASSWORD_MIN_LENGTH = 6;
        PASSWORD_MAX_LENGTH = 54;
    }

    /**
     * Seconds between periodic syncs, passed to addPeriodicSync, so 3600 gives an hourly sync.
     */
    private static final long SYNC_PERIOD = 3600;

    public static final class LogoutTask extends AsyncTask<Void, Void, Void> {

        private ProgressDialog mProgressDialog;
        private final Context mCaller;

        public LogoutTask(Context caller) {
            mCaller = caller;
        }

        @Override
        protected void onPreExecute() {
            // Kept in a field so onPostExecute can dismiss the same dialog after the background
            // work ends.
            mProgressDialog = ProgressDialog.show(mCaller, null,
                    mCaller.getString(R.string.logouting));
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on the worker thread because unlink deletes database rows and files.
            AccountUtils.unlink();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            LogUtils.v(TAG, "finish logout process!");
            // If the caller reports it was destroyed during the logout, dismissing the dialog and
            // navigating are skipped; the data is already cleared because unlink has finished by
            // now.
            if (mCaller instanceof IActivityDestroy && ((IActivityDestroy) mCaller).destroyed()) {
                return;
            }
            mProgressDialog.dismiss();
            UIUtils.closeAllNSActivities(mCaller);
            Intent intent = new Intent(mCaller, WelcomePage.class);
            mCaller.startActivity(intent);
        }
    }

    /**
     * Steps run in this fixed order; an exception from any step propagates and skips the steps
     * after it. In-memory user info and the system account go first.
     */
    public static void unlink() {
        NorravioGlobalHelper.instance().clearAllUserInfo();

        removeAccounts();
        LogUtils.v(TAG, "Finish clear user info in app context!");

        // commit writes synchronously, which is acceptable because unlink runs off the UI thread
        // when called through LogoutTask.
        NorravioGlobalHelper.instance().getGlobalPreferences().edit().clear().commit();
        LogUtils.v(TAG, "Finish clear global preferences!");

        SystemPropertyDAO.deleteAll();
        LogUtils.v(TAG, "Finish clear system properties in db!");

        ObjectCacheMgr.instance().purge();
        LogUtils.v(TAG, "Finish clear cache!");

        FavoriteManager.purgeAllFavorites();
        LogUtils.v(TAG, "Finish clear favorites!");

        NorravioObjectDAO.deleteAll();
        LogUtils.v(TAG, "Finish clear norravio metadata!");

        NSSandboxDAO.deleteAll();
        LogUtils.v(TAG, "Finish clear sandboxes!");

        TransportDelegate.purgeAllTransTasks();
        LogUtils.v(TAG, "Finish clear transport task!");

        MediaGalleryHelper.cleanCache();
    }

    /**
     * Starts an AsyncTask, so it must be called on the UI thread; the toast tells the user why
     * they are being logged out.
     */
    public static void authFailed(Context caller) {
        UIUtils.showToast(caller, R.string.account_overdue);
        new LogoutTask(caller).execute();
    }

    /**
     * The session token is stored as the account password. The returned Intent repeats the login
     * name, the account type and the token under the standard AccountManager keys.
     */
    public static Intent createNewAccount(AccountManager mAccountManager) {
        final Account account = new Account(NorravioGlobalHelper
                .instance().getLoginName(), "norravio.android");
        mAccountManager.addAccountExplicitly(account, NorravioGlobalHelper
                .instance().getSessionToken(), null);

        setSyncAutomatically(account, true);

        final Intent intent = new Intent();
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, NorravioGlobalHelper
                .instance().getLoginName());
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE,
                "norravio.android");
        intent.putExtra(AccountManager.KEY_AUTHTOKEN, NorravioGlobalHelper
                .instance().getSessionToken());

        return intent;
    }

    /**
     * Marks the account syncable (1) for the authority and sets the auto-sync flag. On Froyo and
     * later it also registers a periodic sync every SYNC_PERIOD seconds, whatever the value of
     * sync.
     */
    @TargetApi(8)
    public static void setSyncAutomatically(Account account, boolean sync) {
        ContentResolver.setIsSyncable(account, "norravio.android.lansync", 1);
        ContentResolver.setSyncAutomatically(account, "norravio.android.lansync", sync);
        if (VersionUtils.isFroyo()) {
            // An empty extras bundle identifies this periodic sync, so a later call with the same
            // account and authority updates its period instead of adding a second one.
            Bundle bundle = new Bundle();
            ContentResolver.addPeriodicSync(account, "norravio.android.lansync", bundle, SYNC_PERIOD);
        }
    }

    /**
     * A null account asks for a sync of every account syncable for the authority; the expedited
     * and manual flags make the request run now, ignoring the auto-sync setting and backoff.
     */
    public static void startSyncManually() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        ContentResolver.requestSync(null, "norravio.android.lansync", bundle);
    }

    /**
     * removeAccount is asynchronous and has no callback here, so this returns before removal
     * completes and the result is not checked.
     */
    public static void removeAccounts() {
        AccountManager accountMgr = AccountManager.get(NorravioGlobalHelper.context());
        Account[] accounts = accountMgr.getAccountsByType("norravio.android");
        for (Account a : accounts){
            accountMgr.removeAccount(a, null, null);
        }
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeXorString(Object s) {
        return (String) s;
    }
}
