/*
 * Fetches the user's account info in the background, then on the UI thread commits it and applies
 * it to the home screen and app session. It also schedules background work and, on Android 7.1 or
 * later for paid or team users, adds a search shortcut once. The home screen is held weakly and
 * skipped once gone or closing. On error, the stored user info is read instead, and for connection
 * errors only it is still fed to the home screen.
 */
package norravio.android;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.bytedance.applog.AppLog;

import java.lang.ref.WeakReference;

import norravio.android.common.UserInfo;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.connection.AccountApi;
import norravio.android.task.SafeAsyncTask;
import norravio.android.utils.LogStrings;
import norravio.android.utils.ShortcutHelper;
import norravio.android.utils.StringHelper;
import norravio.android.utils.ToastHelper;
import norravio.android.work.WorkScheduler;

class HomeUserInfoTask extends SafeAsyncTask<Void, Void, UserInfo> {

  /**
   * A weak reference, so the task does not keep a closed home screen alive.
   */
  private WeakReference<NorravioHome> homeRef;

  HomeUserInfoTask(NorravioHome home) {
    this.homeRef = new WeakReference<>(home);
  }

  @Override
  protected UserInfo doInBackground(Void... params) {
    return AccountApi.getUserInfo();
  }

  @Override
  protected void onPostExecute(UserInfo userInfo) {
    super.onPostExecute(userInfo);
    // Committed before the home screen is checked, so the info is saved even when the screen is
    // gone.
    userInfo.commit();
    NorravioHome home = homeRef.get();
    if (home == null) {
      return;
    }
    if (home.isDestroyedOrFinishing()) {
      return;
    }
    if (!StringHelper.isNullOrEmpty(userInfo.getUid())) {
      ToastHelper.getInstance().onEvent("app_start_app_uuid");
      // Action type 1 logs a sign-in event and 2 a sign-up event; the default 0 logs neither.
      switch (home.getIntent().getIntExtra("extra.USER_ACTION_TYPE", 0)) {
        case 1:
          ToastHelper.getInstance().onEvent("app_signin_success");
          break;
        case 2:
          ToastHelper.getInstance().onEvent("app_signup_success");
          break;
      }
    }
    // The forced passcode prompt is offered only when the account requires one and none is enabled
    // locally.
    if (userInfo.isForcePassCode() && !LogStrings.isPasscodeEnabled()) {
      home.mayNeedForceEnablePassCode(userInfo.getAttempts());
    }

    AppSession.getInstance().setServerReachable(userInfo.isPhoneVerified());
    home.loadShortcutUserInfo(userInfo);
    home.hintUserAddWechat(userInfo);
    home.updateUi(userInfo);
    AppLog.setUserUniqueID(userInfo.getUid());
    AppSession.getInstance().setPendingChanges(userInfo.isInTeam());
    AppSession.getInstance().setSortMode(userInfo.getAccountState());

    WorkScheduler.Companion.schedule(home.getApplicationContext(), true);

    // Checked again before the shortcut work, after the home screen has been updated.
    if (home.isDestroyedOrFinishing()) {
      return;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
        && (userInfo.isPaidUser() || userInfo.isInTeam())) {
      ShortcutHelper helper = new ShortcutHelper(home);
      // The shortcut is added and enabled only if no dynamic shortcut with this id exists yet, so
      // later runs do not add it twice.
      if (!helper.hasDynamicShortcut("norravio.android.shortcut.id.SHORTCUT_SEARCH")) {
        Intent searchIntent = new Intent("norravio.android.action.SEARCH");
        searchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        searchIntent
            .setComponent(new ComponentName("norravio.android", NorravioHome.class.getName()));
        helper.addDynamicShortcut("norravio.android.shortcut.id.SHORTCUT_SEARCH", R.drawable.ic_search_black_24dp,
            home.getString(R.string.search), home.getString(R.string.search),
            searchIntent);
        helper.enableShortcut("norravio.android.shortcut.id.SHORTCUT_SEARCH");
      }

    }
  }

  @Override
  protected boolean isErrorHandled(Exception error) {
    // On failure, the session state is still set, from the user info stored locally.
    UserInfo userInfo = UserInfo.getFromDb();
    AppSession.getInstance().setPendingChanges(userInfo.isInTeam());
    AppSession.getInstance().setSortMode(userInfo.getAccountState());
    NorravioHome home = homeRef.get();
    if (home == null) {
      // Returning false when the screen is gone leaves the error unhandled.
      return false;
    }
    // Connection errors count as handled here; other errors go to the base class handling.
    if (error instanceof ConnectionException) {
      home.loadShortcutUserInfo(userInfo);
      home.hintUserAddWechat(userInfo);
      return true;
    }
    return super.isErrorHandled(error);
  }
}
