/*
 * Shows a dialog that asks for a six-digit code sent by message, with a resend button throttled by
 * a one-minute countdown. It reuses SmsAuthDialogFragment.SmsAuthListener: a valid code goes to
 * onSmsAuth, and each send request goes to onResendSms. onCreateView builds the timer and then
 * calls sendTfSms, so one request goes out as soon as the view is created. Any later request needs
 * the button, which is re-enabled only when the timer finishes. onDetach cancels the timer.
 */
package norravio.android.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import java.util.concurrent.TimeUnit;

import norravio.android.R;
import norravio.android.utils.UIUtils;

public class WechatAuthDialogFragment extends DialogFragment {

    /**
     * Optional; when null, codes and send requests go nowhere, but validation, dismissal and the
     * countdown still run.
     */
    private SmsAuthDialogFragment.SmsAuthListener listener;
    private Button btnResend;
    /**
     * Must be built in onCreateView before the first sendTfSms call, which starts it; it is
     * released in onDetach.
     */
    private CountDownTimer countDownTimer;

    public static WechatAuthDialogFragment newInstance() {
        return new WechatAuthDialogFragment();
    }

    public WechatAuthDialogFragment setWechatAuthListener(SmsAuthDialogFragment.SmsAuthListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.wechat_auth_dialog, container);
        Dialog dialog = getDialog();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.setTitle(R.string.wechat_passcode);

        final EditText txtPasscode = (EditText) v.findViewById(R.id.text_passcode);
        final Button btnAuth = (Button) v.findViewById(R.id.btn_auth);
        btnAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = txtPasscode.getText().toString();
                // Anything other than exactly six digits shows a toast and keeps the dialog open;
                // "123456" passes.
                if (!code.matches("^[0-9]{6}$")) {
                    UIUtils.showToast(getActivity(), R.string.passcode_should_be_six_numbers);
                } else {
                    if (listener != null) {
                        listener.onSmsAuth(code);
                    }
                    dismiss();
                }
            }
        });

        btnResend = (Button) v.findViewById(R.id.btn_resend_sms);
        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendTfSms();
            }
        });

        // Runs for 60 000 ms with a tick every 1 000 ms, so the label counts down from about 60
        // seconds before onFinish restores the plain resend text.
        countDownTimer = new CountDownTimer(TimeUnit.MINUTES.toMillis(1), TimeUnit.SECONDS.toMillis(1)) {
            @Override
            public void onTick(long millisUntilFinished) {
                // toSeconds truncates, so 59 800 ms left shows 59.
                long sec = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                btnResend.setText(getString(R.string.resend_in_seconds, sec));
            }

            @Override
            public void onFinish() {
                btnResend.setText(R.string.resend);
                btnResend.setEnabled(true);
            }
        };

        sendTfSms();

        return v;
    }

    /**
     * Disables the button before starting the countdown, so the button cannot trigger another
     * request until onFinish re-enables it a minute later.
     */
    void sendTfSms() {
        if (listener != null) {
            listener.onResendSms();
        }
        btnResend.setEnabled(false);
        countDownTimer.start();
    }

    @Override
    public void onDetach() {
        // Stops pending ticks so the timer no longer updates the button after the fragment has
        // left its activity.
        countDownTimer.cancel();
        countDownTimer = null;
        super.onDetach();
    }

}
