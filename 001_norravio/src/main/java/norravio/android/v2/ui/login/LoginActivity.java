/*
 * Hosts the login flow: a fragment container that starts with the login form, plus a captcha view,
 * dialogs and passcode screens, all driven by a LoginPresenter. onCreate builds or restores the
 * first fragment, attaches a presenter to it and creates LoginPresenterImpl with this activity as
 * its view. The presenter field is filled only through setPresenter, and onResume and onPause use
 * it. Typed email and password are copied into fields from fragment callbacks and saved across
 * recreation. They are pushed back into the form on resume and back navigation, and reused for
 * retries and passcode logins that arrive over the event bus, on which the activity is registered
 * between onStart and onStop.
 */
package norravio.android.v2.ui.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import norravio.android.NorravioLogin;
import norravio.android.R;
import norravio.android.common.exceptions.RequestException;
import norravio.android.common.utils.ToastCompact;
import norravio.android.delegate.ReportUrls;
import norravio.android.fragment.ConfirmDialogFragment;
import norravio.android.fragment.NetworkErrorDialogFragment;
import norravio.android.fragment.ResultEvent;
import norravio.android.utils.AnalyticsLogger;
import norravio.android.utils.UiUtils;
import norravio.android.utils.LoginHelper;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.RepositoryProvider;
import norravio.android.v2.data.TeamTrialRequest;
import norravio.android.v2.ui.account.AccountPresenterImpl;
import norravio.android.v2.ui.login.passcode.ResendTimeoutEvent;
import norravio.android.v2.ui.login.passcode.PasscodeFragment;
import norravio.android.v2.ui.login.passcode.CountdownPresenter;
import norravio.android.v2.ui.login.passcode.PasscodeEvent;
import norravio.android.v2.ui.login.passcode.TwoFactorAuthDialog;
import norravio.android.v2.ui.signup.SignUpUserInfoActivity;
import norravio.android.v2.ui.signup.TencentCaptchaView;
import norravio.android.v2.ui.webview.H5Activity;
import norravio.android.widget.NSActionBarActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends NSActionBarActivity implements LoginView2, LoginListener {
    private static final String KEY_PASSWORD = "password";
    private static final String TAG_SMS_AUTH = "fragment_tag_sms_auth";
    private static final String KEY_EMAIL = "email";
    private static final String TAG_TWO_FACTORS_AUTH = "fragment_tag_two_factors_auth";
    private static final String KEY_PASSCODE_TITLE = "passcode_title";
    private static final String TAG_NETWORK_ERROR = "fragment_tag_network_error";
    private static final String TAG_DISABLED_BY_TEAM_ADMIN = "fragment_tag_disabled_by_team_admin";
    /**
     * Modes given to ConfirmDialogFragment and matched again in onFragmentEvent: MODE_TWO opens
     * the phone passcode help page and MODE_ONE opens enterprise login.
     */
    private static final int MODE_ONE = 1;
    private static final String TAG_IP_RESTRICTIONS = "fragment_tag_ip_restrictions";
    private static final String TAG_SETUP_TWO_FACTORS_AUTH = "fragment_tag_setup_two_factors_auth";
    private static final String KEY_PASSCODE = "passcode";
    // 团队试用所需的数据
    private static final String KEY_TEAM_TRIAL = "team_trial";
    private static final String TAG_WELCOME = "fragment_tag_welcome";
    private static final int MODE_TWO = 2;
    private static final String TAG_WE_CHAT_AUTH = "fragment_tag_we_chat_auth";
    /**
     * Assigned only in setPresenter; onResume, onPause and every login call use it without a null
     * check.
     */
    LoginPresenter presenter;
    TencentCaptchaView captchaView;
    /**
     * Latest form text, kept in the activity so it survives fragment replacement; saved in
     * onSaveInstanceState and restored in onCreate.
     */
    CharSequence email;
    CharSequence password;
    /**
     * Set from the presenter's argument in showCaptcha and kept in saved state.
     */
    CharSequence passcode;
    private CharSequence passcodeTitle;
    /**
     * Updated only by onAccountTextChanged and not saved with the instance state.
     */
    private CharSequence pendingValue;
    private TeamTrialRequest teamTrialRequest;

    /**
     * The request is stored as a parcelable extra and read back in onCreate. A non-null request
     * switches the action bar title to the team trial title and is passed on to sign-up.
     */
    public static Intent createIntent(Context context, TeamTrialRequest teamTrialRequest) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(KEY_TEAM_TRIAL, teamTrialRequest);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        TeamTrialRequest request = null;
        if (getIntent() != null) {
            request = getIntent().getParcelableExtra(KEY_TEAM_TRIAL);
            teamTrialRequest = request;
        }
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            if (request != null) {
                bar.setTitle(R.string.login_team_trial_title);
            }
        }
        // Restores form text and the passcode title after recreation; on a fresh start these
        // fields stay null.
        if (savedInstanceState != null) {
            email = savedInstanceState.getCharSequence(KEY_EMAIL);
            password = savedInstanceState.getCharSequence(KEY_PASSWORD);
            passcode = savedInstanceState.getCharSequence(KEY_PASSCODE);
            passcodeTitle = savedInstanceState.getCharSequence(KEY_PASSCODE_TITLE);
        }
        captchaView = (TencentCaptchaView) findViewById(R.id.frame_login_verify_coder);
        captchaView.setListener(new ActivityListener(this));
        // Tapping the captcha view only hides it; showCaptcha makes it visible again.
        captchaView.setOnClickListener(v -> {
            captchaView.setVisibility(View.INVISIBLE);
        });

        // After recreation the fragment manager already holds the restored fragment, so a new
        // welcome fragment is added only on a fresh start. Whichever fragment ends up in the
        // container, new or restored, gets a new presenter attached below.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        FragmentTransaction fragmentTransaction = null;
        if (fragment == null) {
            fragment = LoginFragmentFactory.INSTANCE.createFragment();
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, fragment, TAG_WELCOME).commit();
        }
        if (fragment instanceof LoginFragment) {
            new AccountPresenterImpl((LoginFragment) fragment);
        }
        if (fragment instanceof PasscodeFragment) {
            // The restored passcodeTitle provides the title for a restored passcode screen.
            new CountdownPresenter((PasscodeFragment) fragment, this.passcodeTitle.toString());
        }

        // LoginPresenterImpl gets this activity as its view; presenter must be set through
        // setPresenter before onResume calls subscribe.
        new LoginPresenterImpl(this, RepositoryProvider.getSchedulerProvider());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration covers only the started state, so the MAIN-thread subscribers below fire
        // only between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // subscribe here pairs with unsubscribe in onPause. The login form is then refilled with
        // the stored email and password, for example after returning from a passcode screen or
        // after recreation.
        presenter.subscribe();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof LoginFragment) {
            ((LoginFragment) fragment).setCredentials(this.email, this.password);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.unsubscribe();
    }

    @Override
    public void onBackPressed() {
        // The welcome fragment is looked up by tag before the back stack is popped. If it is the
        // login form, it gets a new presenter, and after super.onBackPressed its fields are
        // refilled with the stored credentials.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_WELCOME);
        boolean flag = false;
        if (fragment instanceof LoginFragment) {
            new AccountPresenterImpl((LoginFragment) fragment);
            flag = true;
        }
        super.onBackPressed();
        if (flag) {
            ((LoginFragment) fragment).setCredentials(this.email, this.password);
        }
    }

    @Override
    protected void onDestroy() {
        if (captchaView != null) {
            captchaView.destroyWebView();
        }
        super.onDestroy();
    }

    public void openSignUp() {
        // Sign-up gets the same team trial request, and finish removes this screen, so Back from
        // sign-up does not return here.
        startActivity(SignUpUserInfoActivity.createIntent(this, this.teamTrialRequest));
        finish();
    }

    public void openEnterpriseLogin() {
        // Enterprise login is a separate screen with the is_enterprise extra set; this activity
        // stays on the back stack.
        Intent intent = new Intent(this, NorravioLogin.class);
        intent.putExtra("is_enterprise", true);
        startActivity(intent);
    }

    public void openLoginOptions() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    public void onTeamTrialSubmitted(TeamTrialRequest request) {
        // Logs the analytics event, then starts a new LoginActivity that carries the request,
        // which changes its title.
        AnalyticsLogger.getInstance().logEvent("app_team_trial_inputted_email");
        startActivity(createIntent(this, request));
    }

    public void openForgotPassword() {
        H5Activity.start(this, "https://www.files.example/d/forget_pwd", this.getString(R.string.welcome_forgetpassword_label));
    }

    public void openPhonePasscodeHelp(String url) {
        H5Activity.start(this, url, this.getString(R.string.phone_passcode));
    }

    @Override
    public void showTwoFactorPrompt() {
        TwoFactorAuthDialog dialog = TwoFactorAuthDialog.newInstance();
        dialog.show(getSupportFragmentManager(), TAG_TWO_FACTORS_AUTH);
    }

    @Override
    public void showSetupTwoFactor(String token) {
        String title = this.getString(R.string.need_setup_auth_title);
        String btn = this.getString(R.string.need_setup_auth_msg);
        String right = this.getString(R.string.need_setup_auth_btn);
        // Tagged MODE_TWO, so a matching -1 result in onFragmentEvent opens openPhonePasscodeHelp
        // with the event message as the URL.
        ConfirmDialogFragment fragment = ConfirmDialogFragment.newInstance(title, btn, right, null, MODE_TWO, token);
        fragment.show(getSupportFragmentManager(), TAG_SETUP_TWO_FACTORS_AUTH);
    }

    @Override
    public void showWechatAuth() {
        // Reuses a passcode fragment already registered under this tag, otherwise creates one. A
        // new CountdownPresenter is attached with the title, and the replace goes on the back
        // stack, so Back returns to the login form.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_WE_CHAT_AUTH);
        if (fragment == null) {
            fragment = new PasscodeFragment();
        }
        // Stored in a field so onSaveInstanceState can keep it and onCreate can rebuild the
        // CountdownPresenter after recreation.
        this.passcodeTitle = this.getString(R.string.passcode_wechat_label);
        new CountdownPresenter((PasscodeFragment) fragment, this.passcodeTitle.toString());
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fragment, TAG_WE_CHAT_AUTH)
                .addToBackStack(null).commit();
    }

    @Override
    public void showSmsAuth(String message) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_SMS_AUTH);
        if (fragment == null) {
            fragment = new PasscodeFragment();
        }
        // message is formatted into the SMS label; the fragment reuse and back-stack handling
        // match showWechatAuth.
        this.passcodeTitle = this.getString(R.string.passcode_sms_label, message);
        new CountdownPresenter((PasscodeFragment) fragment, this.passcodeTitle.toString());
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, TAG_SMS_AUTH).addToBackStack(null).commit();
    }

    @Override
    public void showTwoFactorError(String timestamp) {
        // The string is parsed as a long and passed to Date(long), which takes milliseconds since
        // the epoch; a non-numeric value throws NumberFormatException. The formatted time is
        // inserted into the invalid-passcode text.
        long sec = Long.parseLong(timestamp);
        Date date = new Date(sec);
        DateFormat format = new SimpleDateFormat(ResendTimeoutEvent.unscrambleText(""), Locale.getDefault());
        String timeStr = format.format(date);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.login_failed_title)
                .setMessage(String.format(this.getString(R.string.twofactor_passcode_invalid_text), timeStr))
                .setPositiveButton(R.string.OK, null).show();
    }

    @Override
    public void showTeamAdminDisabled() {
        // Mode -1 with a null payload matches neither MODE_ONE nor MODE_TWO in onFragmentEvent.
        ConfirmDialogFragment fragment = ConfirmDialogFragment.newInstance(
                this.getString(R.string.login_failed_title)
                , this.getString(R.string.login_failed_disabled_by_team_admin)
                , this.getString(R.string.confirm)
                , null
                , -1
                , null
        );
        fragment.show(getSupportFragmentManager(), TAG_DISABLED_BY_TEAM_ADMIN);
    }

    @Override
    public void showDisabledAccount() {
        // Shows the IP range restriction text under TAG_IP_RESTRICTIONS.
        ConfirmDialogFragment fragment = ConfirmDialogFragment.newInstance(
                this.getString(R.string.login_failed_title)
                , this.getString(R.string.login_failed_ip_not_in_allowed_range)
                , this.getString(R.string.confirm)
                , null, -1, null);
        fragment.show(getSupportFragmentManager(), TAG_IP_RESTRICTIONS);
    }

    @Override
    public void showError(RequestException exc) {
        // Only AuthenticationFailed is split further: a TooManyLoginFailures payload shows the
        // locked-account text, and any other payload shows the wrong-credentials text. Every other
        // error code is reported as no such user.
        if ("AuthenticationFailed".equals(exc.getErrorCode())) {
            if ("TooManyLoginFailures".equals(exc.getPayload())) {
                showErrorDialog(R.string.login_failed_locked);
            } else {
                showErrorDialog(R.string.login_failed_text);
            }
        } else {
            showErrorDialog(R.string.login_failed_no_such_user);
        }
    }

    private void showErrorDialog(int message) {
        new AlertDialog.Builder(this).setTitle(R.string.login_failed_title).setMessage(message).setPositiveButton(R.string.OK, null).create().show();
    }

    @Override
    public void showTemporarilyBlocked() {
        ToastUtils.showMessage(this, R.string.resend_blocked_msg);
    }

    @Override
    public void showCaptcha(boolean isZhCn, String url, String passcode) {
        // Hides the keyboard so it does not cover the captcha, and keeps the passcode so
        // onSaveInstanceState can store it.
        UiUtils.hideKeyboard(this);
        this.passcode = passcode;
        captchaView.loadCaptcha();
        captchaView.setVisibility(View.VISIBLE);
    }

    public void showSuspiciousLocation() {
        ToastUtils.showMessage(this, R.string.suspicious_login_location_hint);
    }

    @Override
    public void showAccountExists() {
        ToastUtils.showMessage(this, R.string.account_exists_text);
    }

    @Override
    public void setPresenter(LoginPresenter loginPresenter) {
        this.presenter = loginPresenter;
    }

    @Override
    public void onRegister() {
        openSignUp();
    }

    @Override
    public void onEnterpriseSignIn() {
        openEnterpriseLogin();
    }

    @Override
    public void onForgotPassword() {
        openForgotPassword();
    }

    @Override
    public void onSignIn(String userName, String passwd) {
        // A plain sign-in sends no passcode; both trailing arguments are null.
        presenter.login(userName, passwd, null, null);
    }

    @Override
    public void onEmailTextChanged(CharSequence email) {
        // TextUtils.equals treats two nulls as equal, so unchanged text, including null to null,
        // is not reassigned.
        if (!TextUtils.equals(this.email, email)) {
            this.email = email;
        }
    }

    @Override
    public void onPasswordTextChanged(CharSequence passcode) {
        if (!TextUtils.equals(this.password, passcode)) {
            this.password = passcode;
        }
    }

    @Override
    public void onAccountTextChanged(CharSequence value) {
        if (!TextUtils.equals(this.pendingValue, value)) {
            this.pendingValue = value;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the same four values that onCreate restores; passcodeTitle is needed there to
        // rebuild the CountdownPresenter of a restored passcode screen.
        outState.putCharSequence(KEY_EMAIL, this.email);
        outState.putCharSequence(KEY_PASSWORD, this.password);
        outState.putCharSequence(KEY_PASSCODE, this.passcode);
        outState.putCharSequence(KEY_PASSCODE_TITLE, this.passcodeTitle);
    }

    @Override
    public void showNetworkError() {
        NetworkErrorDialogFragment dialog = NetworkErrorDialogFragment.newInstance();
        dialog.show(getSupportFragmentManager(), TAG_NETWORK_ERROR);
    }

    @Override
    public void showToast(String message) {
        // showInfo, showAlert, displayMessage, showErrorMessage and showFailure all send their
        // text to this toast.
        ToastCompact.makeText(this, message, 0).show();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onFragmentEvent(ResultEvent event) {
        // getCode is read into type and getType into code. The outer switch handles only -1 from
        // getType, and the inner one picks the mode from getCode; any other value leaves the event
        // unhandled.
        int type = event.getCode();
        int code = event.getType();
        switch (code) {
            case -1:
                switch (type) {
                    case MODE_TWO:
                        openPhonePasscodeHelp(event.getMessage());
                        break;
                    case MODE_ONE:
                        openEnterpriseLogin();
                        break;
                    default:
                        return;
                }
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onLoginRetry(ResendTimeoutEvent event) {
        // Calls toString on both stored values, so email and password must already be set by the
        // form callbacks or by restored state.
        presenter.login(this.email.toString(), this.password.toString(), null, null);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onPasscodeSubmitted(PasscodeEvent event) {
        // Resends the stored credentials together with the passcode typed on the passcode screen.
        presenter.login(this.email.toString(), this.password.toString(), event.getPasscode(), null);
    }

    @Override
    public void onAccountReport() {
        H5Activity.start(this, ReportUrls.get(""), getString(R.string.report_illegal_content_or_accounts));
    }

    @Override
    public void showInfo(String hint) {
        showToast(hint);
    }

    @Override
    public void showAlert(String warning) {
        showToast(warning);
    }

    @Override
    public void displayMessage(String notice) {
        showToast(notice);
    }

    @Override
    public void showErrorMessage(String detail) {
        showToast(detail);
    }

    @Override
    public void setRefreshing(boolean show) {
    }

    @Override
    public void dismissProgress() {
    }

    @Override
    public void clearInputErrors() {
    }

    @Override
    public void showPasswordError() {
        // Uses the same dialog text as a failed authentication in showError.
        showErrorDialog(R.string.login_failed_text);
    }

    @Override
    public void showServerError() {
        showErrorDialog(R.string.all_connection_error);
    }

    @Override
    public void showNoNetworkError() {
        showNetworkError();
    }

    @Override
    public void showFailure(String message) {
        showToast(message);
    }

    @Override
    public void onLoginSuccess() {
        // Opens the home screen, then finish removes login from the back stack.
        LoginHelper.startHome(this, true);
        finish();
    }
}
