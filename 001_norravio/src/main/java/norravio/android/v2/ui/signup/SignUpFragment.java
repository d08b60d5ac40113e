/*
 * Sign-up form screen implementing SignUpView: it binds the email, password and nickname fields,
 * the show-password checkbox, the next button and the captcha layout, and it forwards user input
 * to the presenter through small listener classes. The presenter calls back into it to show
 * validation toasts, the captcha or the network error dialog, or to move on to phone verification
 * or the home screen. The listener classes read its package-private fields, which stay null until
 * onViewCreated runs.
 */
package norravio.android.v2.ui.signup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import norravio.android.R;
import norravio.android.common.sort.CreationDateComparator;
import norravio.android.common.utils.ToastCompact;
import norravio.android.fragment.NetworkErrorDialogFragment;
import norravio.android.utils.LoginHelper;
import norravio.android.utils.ToastUtils;
import norravio.android.utils.UiUtils;
import norravio.android.v2.ui.base.ErrorMessageFragment;
import norravio.android.v2.ui.fileinfos.StringDecoder;
import norravio.android.v2.ui.verifyregphone.VerifyRegPhoneActivity;

public class SignUpFragment extends ErrorMessageFragment<SignUpPresenter>
        implements SignUpView {


    private static final String defaultValue = "";
    private CheckBox passwordCheckBox;
    /**
     * These fields are package-private so NextButtonClickListener and PasswordVisibilityListener
     * can read them; all are assigned in onViewCreated.
     */
    EditText nicknameEdit;
    EditText emailEdit;
    EditText passwordEdit;
    VerifyCoderFrameLayout verifyCoderLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_signup_userinfo, container, false);
    }

    @Override
    public void onDestroyView() {
        // The captcha layout is released before the view hierarchy is torn down; the null check
        // skips the release when onViewCreated never assigned the field.
        if (this.verifyCoderLayout != null) {
            this.verifyCoderLayout.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.emailEdit = (EditText) view.findViewById(R.id.edit_register_email);
        this.passwordEdit = (EditText) view.findViewById(R.id.edit_register_password);
        this.nicknameEdit = (EditText) view.findViewById(R.id.edit_register_username);
        this.passwordCheckBox = (CheckBox) view.findViewById(R.id.check_view_password);
        this.verifyCoderLayout = (VerifyCoderFrameLayout) view.findViewById(R.id.frame_register_verify_coder);
        // The verify listener receives this fragment, and a tap on the captcha layout hides the
        // layout through HideOnClickListener.
        this.verifyCoderLayout.setVerifyListener(new MediaMerger(this));
        this.verifyCoderLayout.setOnClickListener(new HideOnClickListener(this));
        this.emailEdit.addTextChangedListener(new EmailTextWatcher(this));
        this.passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
        this.nicknameEdit.addTextChangedListener(new NicknameTextWatcher(this));
        view.findViewById(R.id.button_register_next_step).setOnClickListener(new NextButtonClickListener(this));
        this.passwordCheckBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
    }


    @Override
    public void showCaptcha(boolean isMock, boolean isZhCN, String json) {
        UiUtils.hideKeyboard(getActivity());
        String language;
        // The number appended is 2052 when isZhCN holds and 1033 otherwise; the script is set
        // before loadHtml runs.
        if (isZhCN) {
            language = StringDecoder.decodeString("") + 2052;
        } else {
            language = StringDecoder.decodeString("") + 1033;
        }
        verifyCoderLayout.setExtraScript(language);
        // A mock captcha only makes the existing layout visible; otherwise the json is loaded into
        // the layout, which is left INVISIBLE.
        if (isMock) {
            verifyCoderLayout.setVisibility(View.VISIBLE);
        } else {
            verifyCoderLayout.loadHtml(json);
            verifyCoderLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showLoading() {
        // Starts the home screen through LoginHelper with true as its flag; registration code 274
        // leads here.
        LoginHelper.startHome(getActivity(), true);
    }

    @Override
    public void startVerifyRegPhone(SignUpInfo info) {
        // Hands the collected SignUpInfo to VerifyRegPhoneActivity.start, with this fragment as
        // the starter.
        VerifyRegPhoneActivity.start(this, info);
    }

    @Override
    public void showAccountExists2() {
        ToastCompact.makeText(getContext(), R.string.account_exists_text, 0)
             .show();
    }

    @Override
    public void setNextButtonEnabled(boolean enabled) {
        // Results can arrive after the view is destroyed, so getView may be null, and the call is
        // then skipped.
        if (getView() != null) {
            getView().findViewById(R.id.button_register_next_step).setEnabled(enabled);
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

    /**
     * Shows the same message resource as showEmailTooLongError.
     */
    @Override
    public void showEmailTooLongAlert() {
        ToastUtils.showToast(getContext(), R.string.auth_email_too_long_error);
    }

    @Override
    public void showNicknameEmptyError() {
        ToastUtils.showToast(getContext(), R.string.signup_nickname_empty_error);
    }

    @Override
    public void showNicknameTooLongError() {
        ToastUtils.showToast(getContext(), R.string.signup_nickname_too_long);
    }

    @Override
    public void showNoNetworkError() {
        NetworkErrorDialogFragment.newInstance()
                                  .show(getFragmentManager(), CreationDateComparator.decode(""));
    }

    /**
     * Does nothing on this screen.
     */
    @Override
    public void setRefreshing(boolean flag) {
    
    }

}
