/*
 * Runs the phone registration screen. It inflates the layout, wires listeners for the phone and
 * code fields, the country picker, resend, submit and help link, and implements view callbacks
 * that show toasts, run the resend countdown, toggle the verification layout and go home after
 * registration. The selected CountryCode is the shared state: restored or defaulted in
 * onViewCreated, replaced by the picker result in onActivityResult, and saved in
 * onSaveInstanceState. Callbacks that look views up by id first check getView(), so calls after
 * the view is destroyed do nothing.
 */
package norravio.android.v2.ui.verifyregphone;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import java.util.Locale;

import norravio.android.CountryCodesActivity;
import norravio.android.R;
import norravio.android.fragment.NetworkErrorDialogFragment;
import norravio.android.utils.H5ClickableSpan;
import norravio.android.utils.LoginHelper;
import norravio.android.utils.ToastUtils;
import norravio.android.utils.UtilsStringDecoder;
import norravio.android.v2.data.CountryCode;
import norravio.android.v2.ui.base.ErrorMessageFragment;
import norravio.android.v2.ui.signup.VerifyCoderFrameLayout;
import norravio.android.wxapi.QQShareHelper;

public class VerifyRegPhoneFragment extends ErrorMessageFragment<VerifyRegPhoneContract> implements VerifyRegPhoneView {

    /**
     * Bundle key used by both onSaveInstanceState and onViewCreated for the selected country code.
     */
    private static final String KEY_SELECTED_CODE = "key_selected_code";
    EditText codeEditText;
    VerifyCoderFrameLayout verifyCoderLayout;
    /**
     * Dial code shown in the country code label; assigned only in onViewCreated and
     * onActivityResult.
     */
    CountryCode selectedCountryCode;
    EditText phoneEditText;
    /**
     * Same values that showCaptchaError passes to CountryCodesActivity.start and onActivityResult
     * checks, written there as literals 1 and 2.
     */
    private static final int REQUEST_COUNTRY_CODE = 1;
    private static final String TAG2 = "VerifyRegPhoneFragment";
    private static final int RESULT_COUNTRY_CODE = 2;
    /**
     * Bound in onViewCreated; while still null, isPrivacyChecked treats the box as unchecked.
     */
    private AppCompatCheckBox agreeCheckBox;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_verify_reg_phone, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        // Frees the verification layout before the view hierarchy goes away; the field stays null
        // if onViewCreated never ran.
        if (verifyCoderLayout != null) {
            verifyCoderLayout.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // A saved state wins, so recreation keeps the user's pick; a fresh screen starts from
        // CountryCode.getChinaCode().
        if (bundle != null) {
            selectedCountryCode = bundle.getParcelable(KEY_SELECTED_CODE);
        } else {
            selectedCountryCode = CountryCode.getChinaCode();
        }
        // getView() is already set during onViewCreated, so the label can be filled before the
        // other views are bound.
        updateCountryCodeText();
        agreeCheckBox = view.findViewById(R.id.agree_check);
        phoneEditText = view.findViewById(R.id.edittext_verifyphone_number);
        codeEditText = view.findViewById(R.id.edittext_verifyphone_code);
        phoneEditText.addTextChangedListener(new CodeInputWatcher(this));
        codeEditText.addTextChangedListener(new PhoneInputWatcher(this));
        verifyCoderLayout = view.findViewById(R.id.frame_verifyphone_verify_coder);
        verifyCoderLayout.setVerifyListener(new VerifySdkListener(this));
        verifyCoderLayout.setOnClickListener(new HideOnClickListener(this));
        view.findViewById(R.id.textview_verifyphone_country_code).setOnClickListener(new CountryCodeClickListener(this));
        view.findViewById(R.id.button_verifyphone_resend).setOnClickListener(new VerifyClickListener(this));
        view.findViewById(R.id.button_verifyphone_submit).setOnClickListener(new RegisterClickListener(this));
        view.findViewById(R.id.text_verifyphone_not_receiver_code).setOnClickListener(new OpenLinkClickListener(this));
        TextView overseasHintView = view.findViewById(R.id.text_sms_hint_for_overseas);
        TextView privacyView = view.findViewById(R.id.text_verifyreg_privacy);
        // From API 24 the first entry of the locale list is the primary locale; older releases use
        // the single deprecated locale field.
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getResources().getConfiguration().getLocales().get(0) : getResources().getConfiguration().locale;
        // On a null locale or a failed language check, the overseas SMS hint is shown, the privacy
        // text hidden, and the method returns before the privacy links are set up.
        if (locale == null || !locale.getLanguage().contains("")) {
            overseasHintView.setVisibility(View.VISIBLE);
            privacyView.setVisibility(View.GONE);
            return;
        }
        overseasHintView.setVisibility(View.GONE);
        privacyView.setVisibility(View.VISIBLE);
        // Without LinkMovementMethod, clickable spans in a TextView don't receive taps;
        // H5ClickableSpan then processes the text's spans.
        privacyView.setMovementMethod(LinkMovementMethod.getInstance());
        H5ClickableSpan.replaceClickSpan(privacyView);
    }

    /**
     * Returns true, after showing a toast, when the agreement box is unchecked or not yet bound;
     * returns false silently when it is checked.
     */
    final boolean ensurePrivacyAgreed() {
        boolean notChecked = !isPrivacyChecked();
        if (notChecked) {
            ToastUtils.show(getContext(), R.string.require_agree_privacy);
        }
        return notChecked;
    }

    private boolean isPrivacyChecked() {
        return agreeCheckBox != null && agreeCheckBox.isChecked();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putParcelable(KEY_SELECTED_CODE, selectedCountryCode);
    }

    @Override
    public void showCaptchaError() {
        CountryCodesActivity.start(this, 1, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with result 2 updates the code; a cancel or any other request leaves the
        // selection and label unchanged.
        if (1 == requestCode && 2 == resultCode) {
            selectedCountryCode = data.getParcelableExtra("key_country_code");
            updateCountryCodeText();
        }
    }

    @Override
    public void showCodeError() {
        ToastUtils.show(getContext(), R.string.verifyphone_invalid_chinese_phone_message);
    }

    @Override
    public void showEmailError() {
        ToastUtils.show(getContext(), R.string.verifyphone_invalid_international_phone_message);
    }

    @Override
    public void showPasswordError() {
        ToastUtils.show(getContext(), R.string.verifyphone_invaild_passcode_message);
    }

    @Override
    public void setResendEnabled(boolean enabled) {
        // The button is looked up on each call, not cached; the null check drops calls made after
        // onDestroyView.
        if (getView() != null) {
            getView().findViewById(R.id.button_verifyphone_resend).setEnabled(enabled);
        }
    }

    @Override
    public void updateCountDown(long seconds) {
        // For example, 30 fills the placeholder of verifyphone_resend_in_seconds with 30.
        if (getView() != null) {
            ((TextView) getView().findViewById(R.id.button_verifyphone_resend)).setText(getString(R.string.verifyphone_resend_in_seconds, Long.valueOf(seconds)));
        }
    }

    @Override
    public void onCountDownFinished() {
        // Only the label is reset here; the button's enabled state is left to setResendEnabled.
        if (getView() != null) {
            ((TextView) getView().findViewById(R.id.button_verifyphone_resend)).setText(R.string.verifyphone_resend);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
    }

    @Override
    public void showCaptcha(boolean show, boolean chinese, String result) {
        // 2052 / 1033 are the locale ids for Simplified Chinese / US English
        verifyCoderLayout.setExtraScript(UtilsStringDecoder.decode("") + (chinese ? 2052 : 1033));
        // Shown means simply visible; otherwise the result HTML is loaded and the layout made
        // INVISIBLE, which keeps its space in the layout.
        if (show) {
            verifyCoderLayout.setVisibility(View.VISIBLE);
        } else {
            verifyCoderLayout.loadHtml(result);
            verifyCoderLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRegistrationComplete() {
        // getActivity() is null once the fragment is detached, so navigation home is skipped then.
        if (getActivity() != null) {
            LoginHelper.startHome(getActivity(), true);
        }
    }

    @Override
    public void showPhoneError() {
        ToastUtils.show(getActivity(), R.string.verifyphone_invalid_international_phone_message);
    }

    @Override
    public void showInvalidCode() {
        ToastUtils.show(getActivity(), R.string.verifyphone_on_blacklist);
    }

    @Override
    public void showAccountConflict() {
        ToastUtils.show(getActivity(), R.string.verifyphone_conflict_with_another_account);
    }

    @Override
    public void showNoNetworkError() {
        NetworkErrorDialogFragment.newInstance().show(getFragmentManager(), QQShareHelper.decode(""));
    }

    /**
     * Writes selectedCountryCode.getCode() into the country code label through a format pattern;
     * does nothing while no view exists.
     */
    private void updateCountryCodeText() {
        if (getView() != null) {
            ((TextView) getView().findViewById(R.id.textview_verifyphone_country_code)).setText(String.format(QQShareHelper.decode(""), new Object[]{selectedCountryCode.getCode()}));
        }
    }
}
