/*
 * Full-screen passcode page that renders PasscodeView callbacks into a title, an input, a resend
 * link and a submit button. Submit and resend clicks reach the presenter through small listener
 * classes, and accepted passcodes are posted as PasscodeEvent. PasscodeTextWatcher mirrors the
 * typed text into the passcode field, and the saved-state bundle keeps it across recreation.
 */
package norravio.android.v2.ui.login.passcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import io.zalmedor.appchooser.ui.base.BaseFragment;

import norravio.android.R;
import norravio.android.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class PasscodeFragment extends BaseFragment<PasscodePresenter> implements PasscodeView {
    private static final String STATE_PASSCODE = "passcode";
    /**
     * Latest input text, written by PasscodeTextWatcher; it may be the EditText's live Editable.
     */
    CharSequence passcode;
    EditText passcodeInput;
    private TextView resendView;
    private TextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_passcode, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restoring the text before the setText below puts it back into the input after
        // recreation.
        if (savedInstanceState != null) {
            this.passcode = savedInstanceState.getCharSequence(STATE_PASSCODE);
        }
        this.titleView = (TextView) view.findViewById(R.id.text_passcode_title);
        this.passcodeInput = (EditText) view.findViewById(R.id.inputlayout_passcode);
        this.resendView = (TextView) view.findViewById(R.id.tv_resend);
        this.passcodeInput.setText(this.passcode);
        // The watcher is added after setText, so restoring the saved text does not fire it.
        this.passcodeInput.addTextChangedListener(new PasscodeTextWatcher(this));
        this.resendView.setOnClickListener(new ResendClickListener(this));
        view.findViewById(R.id.button_submit).setOnClickListener(new FragmentSubmitClickListener(this));
        view.findViewById(R.id.text_passcode_not_receive_code).setOnClickListener(new HelpLinkClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's timer so no ticks reach the destroyed fragment.
        this.mPresenter.stopTimer();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence(STATE_PASSCODE, this.passcode);
    }

    @Override
    public void setResendEnabled(boolean enabled) {
        // Guards against timer callbacks that arrive before onViewCreated or after detachment.
        if (getContext() != null && this.resendView != null) {
            this.resendView.setEnabled(enabled);
            if (enabled) {
                this.resendView.setText(R.string.resend);
            } else {
                // Posts a ResendTimeoutEvent each time resend is disabled.
                EventBus.getDefault().post(new ResendTimeoutEvent());
            }
        }
    }

    @Override
    public void showResendCountdown(long seconds) {
        if (getContext() != null && this.resendView != null) {
            this.resendView.setText(getString(R.string.resend_in_seconds, new Object[]{Long.valueOf(seconds)}));
        }
    }

    @Override
    public void verifyPasscode(String passcode) {
        EventBus.getDefault().post(new PasscodeEvent(passcode));
    }

    @Override
    public void resendCode() {
        // CountdownPresenter calls this when a passcode fails its check. Only a toast is shown.
        ToastUtils.show(getContext(), R.string.passcode_should_be_six_numbers);
    }

    @Override
    public void showTitle(String title) {
        if (getContext() != null && this.titleView != null) {
            this.titleView.setText(title);
        }
    }

    @Override
    public void dismissDialog() {
    }
}
