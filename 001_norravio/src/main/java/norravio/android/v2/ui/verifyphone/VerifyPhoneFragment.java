/*
 * Phone verification screen that renders what the presenter asks for and passes user actions on.
 * Title and message come from the fragment arguments, which onCreate requires. The host activity,
 * required in onAttach, receives the country, verify and passcode requests. A presenter must be
 * injected through setPresenter before onResume, and before onViewCreated when state is restored.
 * Methods that update the view return early when there is no view, while the two getters throw.
 */
package norravio.android.v2.ui.verifyphone;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import norravio.android.R;
import norravio.android.common.MimeTypeResolver;
import norravio.android.common.utils.ToastCompact;
import norravio.android.utils.AnalyticsLogger;
import norravio.android.v2.data.CountryCode;

public class VerifyPhoneFragment extends Fragment implements VerifyPhoneView {

    private static final String KEY_TITLE         = "key_title";
    private static final String KEY_MSG           = "key_msg";
    private static final String KEY_PHONE         = "key_phone";
    private static final String KEY_CODE          = "key_code";

    /**
     * Bundle key for the selected country, written in onSaveInstanceState and read back in
     * onViewCreated.
     */
    public static final String KEY_COUNTRY_CODE = "key_country_code";

    /**
     * Injected through setPresenter; the click listeners and lifecycle callbacks below dereference
     * it.
     */
    VerifyPhonePresenter presenter;

    /**
     * Set in onAttach and cleared in onDetach, so the request methods only work while the fragment
     * is attached.
     */
    VerifyPhoneHost host;

    public static VerifyPhoneFragment newInstance(@NonNull String title, @NonNull String msg) {
        return newInstance(title, msg, null, null);
    }

    /**
     * A null phone or code is stored as a null entry in the argument bundle.
     */
    public static VerifyPhoneFragment newInstance(@NonNull String title,
                                                  @NonNull String msg,
                                                  @Nullable String phone,
                                                  @Nullable String code) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MSG, msg);
        args.putString(KEY_PHONE, phone);
        args.putString(KEY_CODE, code);

        VerifyPhoneFragment f = new VerifyPhoneFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host activity does not implement VerifyPhoneHost, because the
        // request methods call it without a check.
        if (context instanceof VerifyPhoneHost) {
            host = (VerifyPhoneHost) context;
        } else {
            throw new IllegalStateException(AnalyticsLogger.sendEvent(""));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required because onViewCreated reads the title and message from them
        // without null checks.
        if (getArguments() == null) {
            throw new IllegalStateException(MimeTypeResolver.decodeString((Object) ""));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_verify_phone, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setTitle does nothing, so only the message reaches the screen.
        setTitle(getArguments().getString(KEY_TITLE));
        showMessage(getArguments().getString(KEY_MSG));

        view.findViewById(R.id.linearlayout_verifyphone_country)
                .setOnClickListener(new CountryClickListener(this));

        view.findViewById(R.id.button_verifyphone_resend)
                .setOnClickListener(new ResendClickListener(this));

        view.findViewById(R.id.button_verifyphone)
                .setOnClickListener(new VerifyButtonClickListener(this));

        view.findViewById(R.id.text_verifyphone_not_receiver_code)
                .setOnClickListener(new HelpLinkListener(this));

        // Restores the country only when the fragment is recreated; on first creation, subscribe
        // in onResume picks the default.
        if (savedInstanceState != null) {
            CountryCode countryCode = savedInstanceState.getParcelable(KEY_COUNTRY_CODE);
            presenter.setCountryCode(countryCode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribing in onResume runs after onViewCreated, so a restored country is kept and not
        // replaced by the default.
        presenter.subscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unsubscribe();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the activity reference; the request methods must not be called after this
        // point.
        host = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the presenter's current country so that onViewCreated can hand it back after
        // recreation.
        outState.putParcelable(KEY_COUNTRY_CODE, presenter.getCountryCode());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setPresenter(VerifyPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setTitle(String title) {
        // The title is not shown by this fragment.
    }

    @Override
    public void showMessage(String msg) {
        // View updates are dropped when there is no view, for example when a countdown tick
        // arrives after the view is destroyed.
        if (getView() == null) {
            return;
        }
        TextView text = (TextView) getView().findViewById(R.id.textview_verifyphone_message);
        text.setText(msg);
    }

    @Override
    public void showCountry(CountryCode country) {
        if (getView() == null) {
            return;
        }
        ((TextView) getView().findViewById(R.id.textview_verifyphone_country))
                .setText(country.getCountry());
        ((TextView) getView().findViewById(R.id.textview_verifyphone_country_code))
                .setText(country.getCode());
    }

    @Override
    public void setPhoneEnabled(boolean enabled) {
        if (getView() == null) {
            return;
        }
        getView().findViewById(R.id.edittext_verifyphone_number).setEnabled(enabled);
    }

    @Override
    public void setPhoneNumber(String number) {
        if (getView() == null) {
            return;
        }
        EditText text = getView().findViewById(R.id.edittext_verifyphone_number);
        text.setText(number);
    }

    @Override
    public String getPhoneNumber() {
        // Unlike the setters, reading input without a view throws IllegalStateException, because
        // there is no text to return.
        if (getView() == null) {
            throw new IllegalStateException(MimeTypeResolver.decodeString((Object) ""));
        }
        return ((EditText) getView().findViewById(R.id.edittext_verifyphone_number))
                .getText().toString();
    }

    @Override
    public String getPasscode() {
        if (getView() == null) {
            throw new IllegalStateException(AnalyticsLogger.sendEvent(""));
        }
        return ((EditText) getView().findViewById(R.id.edittext_verifyphone_passcode))
                .getText().toString();
    }

    @Override
    public void showResendCountdown(long seconds) {
        if (getView() == null) {
            return;
        }
        ((TextView) getView().findViewById(R.id.button_verifyphone_resend))
                .setText(getString(R.string.verifyphone_resend_in_seconds, seconds));
    }

    @Override
    public void showResendLabel() {
        if (getView() == null) {
            return;
        }
        ((TextView) getView().findViewById(R.id.button_verifyphone_resend))
                .setText(R.string.verifyphone_resend);
    }

    @Override
    public void setResendEnabled(boolean enabled) {
        if (getView() == null) {
            return;
        }
        getView().findViewById(R.id.button_verifyphone_resend).setEnabled(enabled);
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        if (getView() == null) {
            return;
        }
        getView().findViewById(R.id.button_verifyphone).setEnabled(enabled);
    }

    @Override
    public void showInvalidChinesePhone() {
        showToast(getString(R.string.verifyphone_invalid_chinese_phone_message));
    }

    @Override
    public void showInvalidInternationalPhone() {
        showToast(getString(R.string.verifyphone_invalid_international_phone_message));
    }

    @Override
    public void showInvalidPasscode() {
        showToast(getString(R.string.verifyphone_invaild_passcode_message));
    }

    @Override
    public void requestCountrySelect() {
        // Goes straight to the host; both this method and the country row's click listener end in
        // onCountrySelectRequested.
        host.onCountrySelectRequested();
    }

    @Override
    public void requestVerifyPhone(String phone) {
        // The phone already has the country code prepended by the presenter.
        host.onVerifyPhoneRequested(phone);
    }

    @Override
    public void requestPasscode(String phone, String passcode) {
        host.onPasscodeRequested(phone, passcode);
    }

    private void showToast(String msg) {
        ToastCompact.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
