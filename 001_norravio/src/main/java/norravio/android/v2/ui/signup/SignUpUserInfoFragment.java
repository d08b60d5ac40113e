/*
 * Collects email, password and nickname for account sign-up, optionally on behalf of a team trial
 * request carried in the arguments, which picks the layout and prefills the nickname.
 * onViewCreated binds the input fields and attaches watchers and click listeners that each hold
 * this fragment. The SignUpView methods show the captcha, toasts and errors and navigate to login
 * or phone verification. When the captcha succeeds, CaptchaListenerAdapter reads the
 * package-private input fields and hands their text to the presenter's signUp, so those fields
 * must be bound before the captcha is shown.
 */
package norravio.android.v2.ui.signup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import norravio.android.R;
import norravio.android.common.sort.SearchItemComparator;
import norravio.android.common.utils.ToastCompact;
import norravio.android.fragment.ConnectionErrorDialogFragment;
import norravio.android.utils.CredentialStore;
import norravio.android.utils.ToastHelper;
import norravio.android.utils.ToastUtils;
import norravio.android.utils.UiUtils;
import norravio.android.v2.data.TeamTrialRequest;
import norravio.android.v2.ui.base.BaseMessageFragment;
import norravio.android.v2.ui.login.LoginActivity;
import norravio.android.v2.ui.verifyregphone.VerifyRegPhoneActivity;

public class SignUpUserInfoFragment
        extends BaseMessageFragment<SignUpPresenter>
        implements SignUpView {

    private static final String TAG2 = "SignUpUserInfoFragment";
    private static final String ARG_TEAM_TRIAL = "team_trial";

    /**
     * Package-private so listener classes in this package, such as CaptchaListenerAdapter, can
     * read the entered text; all are null until onViewCreated runs.
     */
    EditText emailInput;
    EditText passwordInput;
    EditText nicknameInput;
    TencentCaptchaView captchaView;
    private CheckBox passwordToggle;

    
    /**
     * Null means an ordinary sign-up; read from the arguments in onCreateView, so it is set before
     * onViewCreated uses it.
     */
    private TeamTrialRequest teamTrialRequest;

    /**
     * Stores the request, null included, under ARG_TEAM_TRIAL for onCreateView to read back;
     * requireArguments there throws if a fragment was created without this factory.
     */
    public static SignUpUserInfoFragment newInstance(@Nullable TeamTrialRequest teamTrialRequest) {

        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_TEAM_TRIAL, teamTrialRequest);
        SignUpUserInfoFragment fragment = new SignUpUserInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        teamTrialRequest = requireArguments().getParcelable(ARG_TEAM_TRIAL);

        int id;

        // A team trial inflates a separate layout; onViewCreated then looks up the same view ids
        // in whichever layout was used.
        if (null == teamTrialRequest) {

            id = R.layout.fragment_signup_userinfo;

        } else {

            id = R.layout.fragment_signup_userinfo_team_trial;
        }

        return inflater.inflate(id,
                container,
                false);
    }

    @Override
    public void onDestroyView() {

        // captchaView is assigned only in onViewCreated, so it may be null here; its WebView is
        // torn down before the base class destroys the view.
        if (captchaView != null) {

            captchaView.destroyWebView();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emailInput = (EditText) view.findViewById(R.id.edit_register_email);
        passwordInput = (EditText) view.findViewById(R.id.edit_register_password);
        nicknameInput = (EditText) view.findViewById(R.id.edit_register_username);
        passwordToggle = (CheckBox) view.findViewById(R.id.check_view_password);

        // Prefill only on first creation, since after a restore setText would overwrite what the
        // user had typed; without a trial the field is set to null and left empty.
        if (savedInstanceState == null) {

            nicknameInput.setText(teamTrialRequest == null ? null : teamTrialRequest.getNickname());
        }

        captchaView = (TencentCaptchaView) view.findViewById(R.id.frame_register_verify_coder);
        captchaView.setListener(new CaptchaListenerAdapter(this));
        captchaView.setOnClickListener(new HideOnClickListener(this));

        emailInput.addTextChangedListener(new EmailTextWatcher(this));
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        nicknameInput.addTextChangedListener(new NicknameTextWatcher(this));
        view.findViewById(R.id.button_register_next_step)
                .setOnClickListener(new NextStepClickListener(this));
        passwordToggle.setOnCheckedChangeListener(new PasswordToggleListener(this));


        View loginBtn = view.findViewById(R.id.loginBtn);

        // findViewById returns null when the inflated layout has no login button, so the click
        // handler is attached only when one exists.
        if (loginBtn != null) {
            loginBtn.setOnClickListener((v) -> mPresenter.onLoginClick());
        }
    }

    @Override
    public void setLoadingIndicator(boolean enable) {

    }

    @Override
    public void showCaptchaView() {

        // The keyboard is hidden first so it does not cover the captcha; the captcha's WebView
        // itself stays hidden while a progress bar shows, until the page reports it is ready.
        UiUtils.hideKeyboard(getActivity());
        captchaView.loadCaptcha();
        captchaView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSignUpNotice() {

        CredentialStore.launchNotice(getActivity(), true);
    }

    @Override
    public void showTeamTrialNotice(TeamTrialRequest teamTrialRequest) {

        CredentialStore.launchNotice(getActivity(), true, teamTrialRequest);
    }

    @Override
    public void navigateToLogin(TeamTrialRequest teamTrialRequest) {

        Activity parent = getActivity();
        // getActivity is null once the fragment is detached, and then nothing happens; the host
        // activity is finished so back does not return to sign-up.
        if (parent != null) {

            Intent intent = LoginActivity.newIntent(parent, teamTrialRequest);
            startActivity(intent);
            parent.finish();
        }
    }

    @Override
    public void navigateToVerifyPhone(SignUpInfo signUpInfo, TeamTrialRequest teamTrialRequest) {

        Activity parent = getActivity();

        if (null != parent) {


            // The event is tracked only for team trials; the host activity stays open, so back
            // returns to this form.
            if (null != teamTrialRequest) {

                ToastHelper.getInstance().trackEvent("app_team_trial_inputted_email");
            }
            parent.startActivity(VerifyRegPhoneActivity.newIntent(
                    parent,
                    signUpInfo,
                    teamTrialRequest));
        }
    }

    @Override
    public void showAccountExists2() {
        ToastCompact.makeText(getContext(), R.string.account_exists_text, 0).show();
    }

    @Override
    public void setNextButtonEnabled(boolean enabled) {
        // getView is null before onCreateView and after onDestroyView, so calls outside that
        // window are ignored.
        if (getView() != null) {
            this.getView().findViewById(R.id.button_register_next_step).setEnabled(enabled);
        }
    }

    @Override
    public void showEmailEmptyError() {
        ToastUtils.showToast(getContext(), R.string.auth_email_empty_error);
    }

    @Override
    public void showEmailTooShortError() {
        ToastUtils.showToast(getContext(), R.string.auth_email_too_short_error);
    }

    @Override
    public void showEmailTooLongError() {
        ToastUtils.showToast(getContext(), R.string.auth_email_too_long_error);
    }

    @Override
    public void showEmailMalformedError() {
        ToastUtils.showToast(getContext(), R.string.auth_email_malformed_error);
    }

    @Override
    public void showPasswordEmptyError() {
        ToastUtils.showToast(getContext(), R.string.auth_password_empty_error);
    }

    @Override
    public void showPasswordTooShortError() {
        ToastUtils.showToast(getContext(), R.string.auth_password_too_short_error);
    }

    @Override
    public void showEmailTooLongNotice() {
        ToastUtils.showToast(getContext(), R.string.auth_email_too_long_error);
    }

    @Override
    public void showNicknameEmptyError() {
        ToastUtils.showToast(getContext(), R.string.signup_nickname_empty_error);
    }

    @Override
    public void showNicknameTooLong() {
        ToastUtils.showToast(getContext(), R.string.signup_nickname_too_long);
    }

    @Override
    public void showNoNetwork() {
        ConnectionErrorDialogFragment.newInstance().show(getFragmentManager(), SearchItemComparator.decode(""));
    }
}
