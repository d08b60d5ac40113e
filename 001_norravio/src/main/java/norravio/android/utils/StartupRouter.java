/*
 * Picks the first screen at launch. A logged-in user goes through the passcode unlock if one is
 * needed, otherwise to NorravioHome; everyone else gets WelcomeActivity. Before that, any account
 * user data missing in the system AccountManager is filled in from AccountManager2. The chosen
 * intent passes through IntentInterceptor before it starts, and only then is the launching
 * activity finished.
 */
package norravio.android.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import norravio.android.AccountManager2;
import norravio.android.NorravioHome;
import norravio.android.PasscodeActivity;
import norravio.android.v2.ui.login.WelcomeActivity;

public final class StartupRouter {
   public static void routeOnLaunch(Activity context) {
      // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, so the status bar comes back before
      // moving on.
      context.getWindow().clearFlags(1024);
      Intent intent = null;
      if (AccountManager2.getInstance().isLoggedIn()) {
         syncAccountUserData(context.getApplication());
         if (AccountManager2.getInstance().needsPasscode()) {
            // The passcode screen starts for a result with request code 100 and intent stays null,
            // so this activity is not finished here and the caller handles the unlock result.
            PasscodeActivity.startUnlock(context, 100);
         } else {
            AccountManager mgr = AccountManager.get(context);
            // A system account of the app's type is created if none exists, before home opens.
            if (mgr.getAccountsByType("norravio.android").length == 0) {
               AccountHelper.createAccount(mgr);
            }
            intent = new Intent(context, NorravioHome.class);
         }
      } else {
         intent = new Intent(context, WelcomeActivity.class);
      }
      if (intent != null) {
         // The interceptor sees the intent before startActivity, so changes it makes to the intent
         // take effect.
         IntentInterceptor.getInstance().intercept(context, intent);
         context.startActivity(intent);
         context.finish();
      }
   }

   private static void syncAccountUserData(Context ctx) {
      AccountManager mgr = AccountManager.get(ctx);
      Account account = new Account(AccountManager2.getInstance().getAccountName(),
            "norravio.android");
      try {
         String serverUri = mgr.getUserData(account, "key.ACCOUNT_MANAGER_SERVER_URI");
         String userName = mgr.getUserData(account, "key.ACCOUNT_MANAGER_USER_NAME");
         // Stored values are only filled in when missing, never overwritten; the server URI is
         // written only if AccountManager2 actually has one.
         if (CryptoUtils.isNullOrEmpty(serverUri)
               && AccountManager2.getInstance().getServerUri() != null) {
            mgr.setUserData(account, "key.ACCOUNT_MANAGER_SERVER_URI",
                  AccountManager2.getInstance().getServerUri().toString());
         }
         if (CryptoUtils.isNullOrEmpty(userName)) {
            mgr.setUserData(account, "key.ACCOUNT_MANAGER_USER_NAME",
                  AccountManager2.getInstance().getUserName());
         }
      } catch (Exception e) {
      }
   }
}
