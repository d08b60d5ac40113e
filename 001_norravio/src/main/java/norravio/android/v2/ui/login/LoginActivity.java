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
import norravio.android.fragment.ConfirmDialog;
import norravio.android.fragment.NetworkErrorDialog;
import norravio.android.fragment.FragmentEvent;
import norravio.android.utils.Analytics;
import norravio.android.utils.KeyboardUtils;
import norravio.android.utils.Navigator;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.AppComponent;
import norravio.android.v2.data.TeamTrialRequest;
import norravio.android.v2.ui.login.passcode.LoginRetryEvent;
import norravio.android.v2.ui.login.passcode.PasscodeFragment;
import norravio.android.v2.ui.login.passcode.PasscodePresenter;
import norravio.android.v2.ui.login.passcode.PasscodeSubmitEvent;
import norravio.android.v2.ui.login.passcode.TwoFactorDialog;
import norravio.android.v2.ui.signup.SignUpUserInfoActivity;
import norravio.android.v2.ui.signup.TencentCaptchaView;
import norravio.android.v2.ui.webview.H5Activity;
import norravio.android.v2.ui.welcome.LoginFragmentBinder;
import norravio.android.widget.NSActionBarActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends NSActionBarActivity implements LoginView, LoginListener {
    private static final String KEY_PASSWORD = "password";
    private static final String TAG_SMS_AUTH = "fragment_tag_sms_auth";
    private static final String KEY_EMAIL = "email";
    private static final String TAG_TWO_FACTORS_AUTH = "fragment_tag_two_factors_auth";
    private static final String KEY_PASSCODE_TITLE = "passcode_title";
    private static final String TAG_NETWORK_ERROR = "fragment_tag_network_error";
    private static final String TAG_DISABLED_BY_TEAM_ADMIN = "fragment_tag_disabled_by_team_admin";
    private static final int MODE_ONE = 1;
    private static final String TAG_IP_RESTRICTIONS = "fragment_tag_ip_restrictions";
    private static final String TAG_SETUP_TWO_FACTORS_AUTH = "fragment_tag_setup_two_factors_auth";
    private static final String KEY_PASSCODE = "passcode";
    // 团队试用所需的数据
    private static final String KEY_TEAM_TRIAL = "team_trial";
    private static final String TAG_WELCOME = "fragment_tag_welcome";
    private static final int MODE_TWO = 2;
    private static final String TAG_WE_CHAT_AUTH = "fragment_tag_we_chat_auth";
    LoginPresenter presenter;
    TencentCaptchaView captchaView;
    CharSequence email;
    CharSequence password;
    CharSequence passcode;
    private CharSequence passcodeTitle;
    private CharSequence pendingValue;
    private TeamTrialRequest teamTrialRequest;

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
        if (savedInstanceState != null) {
            email = savedInstanceState.getCharSequence(KEY_EMAIL);
            password = savedInstanceState.getCharSequence(KEY_PASSWORD);
            passcode = savedInstanceState.getCharSequence(KEY_PASSCODE);
            passcodeTitle = savedInstanceState.getCharSequence(KEY_PASSCODE_TITLE);
        }
        captchaView = (TencentCaptchaView) findViewById(R.id.frame_login_verify_coder);
        captchaView.setCallback(new CaptchaCallback(this));
        captchaView.setOnClickListener(v -> {
            captchaView.setVisibility(View.INVISIBLE);
        });

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        FragmentTransaction fragmentTransaction = null;
        if (fragment == null) {
            fragment = LoginFragment.LoginFragmentFactory.create(request);
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, fragment, TAG_WELCOME).commit();
        }
        if (fragment instanceof LoginFragment) {
            new LoginFragmentBinder((LoginFragment) fragment);
        }
        if (fragment instanceof PasscodeFragment) {
            new PasscodePresenter((PasscodeFragment) fragment, this.passcodeTitle.toString());
        }

        this.setPresenter(new LoginPresenterImpl(this, AppComponent.get(), request));
    }

    @Override
    protected void onStart() {
        super.onStart();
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
        presenter.subscribe();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof LoginFragment) {
            ((LoginFragment) fragment).restoreInput(this.email, this.password);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.unsubscribe();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_WELCOME);
        boolean flag = false;
        if (fragment instanceof LoginFragment) {
            new LoginFragmentBinder((LoginFragment) fragment);
            flag = true;
        }
        super.onBackPressed();
        if (flag) {
            ((LoginFragment) fragment).restoreInput(this.email, this.password);
        }
    }

    @Override
    protected void onDestroy() {
        if (captchaView != null) {
            captchaView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void openSignUp() {
        startActivity(SignUpUserInfoActivity.createIntent(this, this.teamTrialRequest));
        finish();
    }

    @Override
    public void openEnterpriseLogin() {
        Intent intent = new Intent(this, NorravioLogin.class);
        intent.putExtra("is_enterprise", true);
        startActivity(intent);
    }

    @Override
    public void openLoginOptions() {
        Navigator.openLogin(this, false);
    }

    @Override
    public void onTeamTrialSubmitted(TeamTrialRequest request) {
        Analytics.getInstance().track("app_team_trial_inputted_email");
        Navigator.openLogin(this, false, request);
    }

    @Override
    public void openForgotPassword() {
        H5Activity.open(this, "https://www.files.example/d/forget_pwd", this.getString(R.string.welcome_forgetpassword_label));
    }

    @Override
    public void openPhonePasscodeHelp(String url) {
        H5Activity.open(this, url, this.getString(R.string.phone_passcode));
    }

    @Override
    public void showTwoFactorDialog() {
        TwoFactorDialog dialog = TwoFactorDialog.newInstance();
        dialog.show(getSupportFragmentManager(), TAG_TWO_FACTORS_AUTH);
    }

    @Override
    public void showSetupTwoFactorDialog(String token) {
        String title = this.getString(R.string.need_setup_auth_title);
        String btn = this.getString(R.string.need_setup_auth_msg);
        String right = this.getString(R.string.need_setup_auth_btn);
        ConfirmDialog fragment = ConfirmDialog.newInstance(title, btn, right, null, MODE_TWO, token);
        fragment.show(getSupportFragmentManager(), TAG_SETUP_TWO_FACTORS_AUTH);
    }

    @Override
    public void showWeChatAuth() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_WE_CHAT_AUTH);
        if (fragment == null) {
            fragment = new PasscodeFragment();
        }
        this.passcodeTitle = this.getString(R.string.passcode_wechat_label);
        new PasscodePresenter((PasscodeFragment) fragment, this.passcodeTitle.toString());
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
        this.passcodeTitle = this.getString(R.string.passcode_sms_label, message);
        new PasscodePresenter((PasscodeFragment) fragment, this.passcodeTitle.toString());
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, TAG_SMS_AUTH).addToBackStack(null).commit();
    }

    @Override
    public void showTwoFactorInvalid(String timestamp) {
        long sec = Long.parseLong(timestamp);
        Date date = new Date(sec);
        DateFormat format = new SimpleDateFormat(LoginRetryEvent.get(""), Locale.getDefault());
        String timeStr = format.format(date);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.login_failed_title)
                .setMessage(String.format(this.getString(R.string.twofactor_passcode_invalid_text), timeStr))
                .setPositiveButton(R.string.OK, null).show();
    }

    @Override
    public void showDisabledByAdmin() {
        ConfirmDialog fragment = ConfirmDialog.newInstance(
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
    public void showIpRestricted() {
        ConfirmDialog fragment = ConfirmDialog.newInstance(
                this.getString(R.string.login_failed_title)
                , this.getString(R.string.login_failed_ip_not_in_allowed_range)
                , this.getString(R.string.confirm)
                , null, -1, null);
        fragment.show(getSupportFragmentManager(), TAG_IP_RESTRICTIONS);
    }

    @Override
    public void showLoginError(RequestException exc) {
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
    public void showResendBlocked() {
        ToastUtils.showMessage(this, R.string.resend_blocked_msg);
    }

    @Override
    public void showCaptcha(String passcode) {
        KeyboardUtils.hide(this);
        this.passcode = passcode;
        captchaView.reset();
        captchaView.setVisibility(View.VISIBLE);
    }

    @Override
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
    public void onSignUpRequested() {
        openSignUp();
    }

    @Override
    public void onEnterpriseRequested() {
        openEnterpriseLogin();
    }

    @Override
    public void onForgotPasswordRequested() {
        openForgotPassword();
    }

    @Override
    public void submitCredentials(String userName, String passwd) {
        presenter.submit(userName, passwd, null, null, null);
    }

    @Override
    public void setEmail(CharSequence email) {
        if (!TextUtils.equals(this.email, email)) {
            this.email = email;
        }
    }

    @Override
    public void setPassword(CharSequence passcode) {
        if (!TextUtils.equals(this.password, passcode)) {
            this.password = passcode;
        }
    }

    @Override
    public void setPendingValue(CharSequence value) {
        if (!TextUtils.equals(this.pendingValue, value)) {
            this.pendingValue = value;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence(KEY_EMAIL, this.email);
        outState.putCharSequence(KEY_PASSWORD, this.password);
        outState.putCharSequence(KEY_PASSCODE, this.passcode);
        outState.putCharSequence(KEY_PASSCODE_TITLE, this.passcodeTitle);
    }

    @Override
    public void showNetworkError() {
        NetworkErrorDialog dialog = NetworkErrorDialog.newInstance();
        dialog.show(getSupportFragmentManager(), TAG_NETWORK_ERROR);
    }

    @Override
    public void showToast(String message) {
        ToastCompact.makeText(this, message, 0).show();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onFragmentEvent(FragmentEvent event) {
        int type = event.getType();
        int code = event.getCode();
        switch (code) {
            case -1:
                switch (type) {
                    case MODE_TWO:
                        openPhonePasscodeHelp(event.getPayload());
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
    public void onLoginRetry(LoginRetryEvent event) {
        presenter.retry(this.email.toString(), this.password.toString());
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onPasscodeSubmitted(PasscodeSubmitEvent event) {
        presenter.submit(this.email.toString(), this.password.toString(), event.getPasscode(), null, null);
    }

    @Override
    public void openIllegalContentReport() {
        H5Activity.open(this, ReportUrls.get(""), getString(R.string.report_illegal_content_or_accounts));
    }

    @Override
    public void showHint(String hint) {
    }

    @Override
    public void showWarning(String warning) {
    }

    @Override
    public void showNotice(String notice) {
    }

    @Override
    public void showDetail(String detail) {
    }

    @Override
    public void showProgress(boolean show) {
    }

    @Override
    public void hideProgress() {
    }
}
