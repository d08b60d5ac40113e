/*
 * Background login for LoginFragment: it shows a progress dialog, sends the account, the password
 * and an optional auth code to either the enterprise or the default login call, and saves the
 * returned credentials. On success it closes the progress dialog, clears the fragment's task
 * reference and notifies the login listener. On failure it turns connection errors into a toast.
 * Known server error codes lead either to dialogs for two-factor, SMS, WeChat or setup steps or to
 * failure messages, and most of these dialogs take the fragment as their callback. Neither outcome
 * does any UI work once the fragment has no activity.
 */
package norravio.android.fragment;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import norravio.android.NorravioLogin;
import norravio.android.R;
import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.connection.NorravioRequestHelper;
import norravio.android.task.AsyncLoadTask;
import norravio.android.utils.LoginHelper;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.constants.PlanConstants;
import norravio.android.wxapi.WeChatApi;

class LoginTask extends AsyncLoadTask<String, Void, Void> {
  LoginTask(LoginFragment loginFragment) {
    this.fragment = loginFragment;
  }

  @Override
  protected void onPreExecute() {
    // Dialog id 1 is dismissed with the same id in onSuccess and onError.
    fragment.getActivity().showDialog(1);
  }

  @Override
  protected Void doWork(String... params) {
    // params needs at least the account and password; a third entry, when present, is the auth
    // code, and with only two entries null is sent.
    String account = params[0];
    String password = params[1];
    String authCode;
    if (params.length > 2) {
      authCode = params[2];
    } else {
      authCode = null;
    }
    NorravioRequestHelper.LoginSignupResponse response;
    // A non-null enterprise URI selects the enterprise login call, and the same URI is saved with
    // the credentials.
    if (fragment.enterpriseUri != null) {
      response = NorravioRequestHelper.userLogin(fragment.enterpriseUri, account, password, authCode);
    } else {
      response = NorravioRequestHelper.userLogin(account, password, authCode);
    }
    // If userLogin throws, no credentials are saved.
    LoginHelper.saveCredentials(response.username, account, response.token,
        fragment.enterpriseUri);
    return null;
  }

  @Override
  protected void onSuccess(Void result) {
    if (fragment.getActivity() == null) {
      return;
    }
    // When the activity already reports that login has finished, the progress dialog, the listener
    // and the task reference are left untouched.
    if (((NorravioLogin) fragment.getActivity()).isLoginFinished()) {
      return;
    } else {
      fragment.getActivity().dismissDialog(1);
      notifyListener();
      fragment.loginTask = null;
      return;
    }
  }

  @Override
  protected boolean onError(Exception exception) {
    // fragment already detached: nothing left to show
    if (fragment.getActivity() == null) {
      return true;
    }
    // Starts as isLoginFinished, so exceptions that are neither connection nor request errors
    // count as handled only when login has already finished.
    boolean handled = ((NorravioLogin) fragment.getActivity()).isLoginFinished();
    fragment.getActivity().dismissDialog(1);
    if (exception instanceof ConnectionException) {
      showConnectionError();
      handled = true;
    }
    if (exception instanceof RequestException) {
      // A request error's result replaces the earlier value, so an unknown code returns false even
      // when login has finished.
      handled = handleLoginError((RequestException) exception);
    }
    fragment.loginTask = null;
    return handled;
  }

  /**
   * Returns true for each recognised error code after showing its prompt or message, and false for
   * any other code.
   */
  private boolean handleLoginError(RequestException exception) {
    switch (exception.getErrorCode()) {
      case "NeedTwoFactorsAuthentication":
        showTwoFactorAuth();
        return true;

      case "NeedSetupTwoFactorsAuth":
        showSetupAuth(exception.getPayload());
        return true;

      case "NeedSmsAuthentication":
        handleSmsAuthentication(exception.getPayload());
        return true;

      case "NeedWechatAuthentication":
        showWechatAuth();
        return true;

      case "TwoFactorsAuthenticationFailed":
        showTwoFactorFailed(exception.getPayload());
        return true;

      case "DisabledByTeamAdmin":
        // A blocked network and disabling by the team admin share one error code and differ only
        // in the payload.
        if ("NotInAccessibleNetwork".equals(exception.getPayload())) {
          showErrorDialog(R.string.login_failed_ip_not_in_allowed_range);
        } else {
          showErrorDialog(R.string.login_failed_disabled_by_team_admin);
        }
        return true;

      case "AuthenticationFailed":
        // The payload tells a locked account apart from other authentication failures.
        if ("TooManyLoginFailures".equals(exception.getPayload())) {
          showErrorDialog(R.string.login_failed_locked);
        } else {
          showLoginFailed(R.string.login_failed_text);
        }
        return true;

      // Both codes show the same message.
      case "NoSuchUser":
      case "UnAuthorized":
        showLoginFailed(R.string.login_failed_no_such_user);
        return true;

      default:
        return false;
    }
  }

  private void showErrorDialog(int i) {
    (new AlertDialog.Builder(fragment.getActivity())).setTitle(R.string.login_failed_title)
        .setMessage(i).setPositiveButton(R.string.OK, null).create().show();
  }

  private void showTwoFactorFailed(String s) {
    // A non-null username, which handleSmsAuthentication sets and showTwoFactorAuth clears,
    // selects the SMS-code failure message; otherwise the payload carries a time.
    if (fragment.username != null) {
      (new AlertDialog.Builder(fragment.getActivity())).setTitle(R.string.login_failed_title)
          .setMessage(R.string.valid_sms_code_failed)
          .setPositiveButton(R.string.OK, new SmsAuthClickListener(this)).show();
      return;
    }
    Preconditions2.checkNotNull(s);
    // The payload is parsed as milliseconds for Date, e.g. "0" is the start of the epoch; a
    // non-numeric payload throws NumberFormatException.
    long l = Long.parseLong(s);
    s = (new SimpleDateFormat(WeChatApi.decode((Object) ""), Locale.getDefault()))
        .format(new Date(l));
    (new AlertDialog.Builder(fragment.getActivity())).setTitle(R.string.login_failed_title)
        .setMessage(String.format(fragment.getString(R.string.twofactor_passcode_invalid_text), s))
        .setPositiveButton(R.string.OK, new ShowTwoFactorClickListener(this)).show();
  }

  private void showWechatAuth() {
    PasscodeSetDialog.newInstance()
        .setCallback(fragment).show(fragment.getFragmentManager(), "dilog_wechat_auth");
  }

  /**
   * The payload is stored as the username before a phone is extracted from it; a result equal to
   * "Wechat" switches to WeChat auth, and an empty result shows no dialog.
   */
  private void handleSmsAuthentication(String s) {
    Preconditions2.checkNotNull(s);
    fragment.username = s;
    s = LoginFragment.extractPhone(fragment.username);
    if ("Wechat".equals(s)) {
      showWechatAuth();
      return;
    }
    if (!TextUtils.isEmpty(s)) {
      SmsAuthDialog.newInstance(s)
          .setCallback(fragment).show(fragment.getFragmentManager(), "dialog_sms_auth");
    }
  }

  private void showSetupAuth(String s) {
    Preconditions2.checkNotNull(s);
    // The payload is JSON, and its "url" entry is read as a string and handed to the confirm
    // dialog.
    s = (String) ((Map) (new Gson()).fromJson(s, (new PasscodeMapTypeToken(this)).getType())).get("url");
    // Uses action code 2 and carries the URL, while the login-failed dialog uses code 1 with no
    // URL.
    ConfirmDialogFragment.newInstance(fragment.getString(R.string.need_setup_auth_title),
        fragment.getString(R.string.need_setup_auth_msg),
        fragment.getString(R.string.need_setup_auth_btn),
        null, 2, s)
        .setCallback(fragment).show(fragment.getFragmentManager(), "dialog_need_setup_auth");
  }

  private void showTwoFactorAuth() {
    // Clearing the username sends a later TwoFactorsAuthenticationFailed to the passcode branch in
    // showTwoFactorFailed.
    fragment.username = null;
    TwoFactorAuthDialog.newInstance()
        .setCallback(fragment).show(fragment.getFragmentManager(), PlanConstants.xorDecode(""));
  }

  private void showLoginFailed(int i) {
    // Enterprise logins get a plain message dialog; other logins get a two-button confirm dialog
    // with the fragment as callback.
    if (fragment.enterpriseUri != null) {
      MessageDialogFragment.newInstance(fragment.getString(R.string.login_failed_title),
          fragment.getString(i))
          .show(fragment.getFragmentManager(), "dialog_enterprise_login_failed");
      return;
    } else {
      ConfirmDialogFragment
          .newInstance(fragment.getString(R.string.login_failed_title),
              fragment.getString(i),
              fragment.getString(R.string.login_enterprise),
              fragment.getString(R.string.retype_username_or_password),
              1, null)
          .setCallback(fragment).show(fragment.getFragmentManager(), "dialog_login_failed");
      return;
    }
  }

  private void showConnectionError() {
    ToastUtils.showNetworkError(fragment.getActivity());
  }

  /**
   * The login listener is optional; without one, success produces no callback.
   */
  private void notifyListener() {
    if (fragment.loginListener != null)
      fragment.loginListener.onLoginSuccess();
  }

  final LoginFragment fragment;
}
