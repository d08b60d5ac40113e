/*
 * Base dialog for passcode entry, built from a layout supplied by a subclass. Its positive button
 * submits the passcode and its negative button asks for a new code. It creates a
 * CountdownPresenter in onCreate, forwards clicks to it and renders its callbacks. While resend is
 * disabled the negative button shows the seconds left. An accepted passcode is posted on the
 * default EventBus as a PasscodeEvent, and a rejected one produces a toast.
 */
package norravio.android.v2.ui.login.passcode;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import io.zalmedor.appchooser.ui.base.BaseDialogFragment;

import norravio.android.R;
import norravio.android.utils.ToastUtils;
import norravio.android.utils.glide.GlideUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class PasscodeDialogFragment extends BaseDialogFragment<PasscodePresenter> implements PasscodeView, View.OnClickListener {
    private static final int NEGATIVE_BUTTON_ID = android.R.id.button2;
    private static final int POSITIVE_BUTTON_ID = android.R.id.button1;
    private static final String TAG = "CountDownDialogFragment";
    private EditText passcodeInput;
    private Button resendButton;

    protected abstract View createView();

    protected abstract String getTitle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is not stored: the constructor registers itself through setPresenter, and
        // later calls reach it as mPresenter.
        new CountdownPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps timer ticks from reaching a destroyed fragment.
        this.mPresenter.stopTimer();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context ctx = getContext();
        View view = createView();
        // The layout from createView must contain the framework button1 and button2 ids and
        // edit_passcode. Without them findViewById returns null and the next call throws.
        Button positiveButton = (Button) view.findViewById(POSITIVE_BUTTON_ID);
        positiveButton.setOnClickListener(this);
        positiveButton.setText(R.string.authenticate);
        this.resendButton = (Button) view.findViewById(NEGATIVE_BUTTON_ID);
        this.resendButton.setOnClickListener(this);
        this.passcodeInput = (EditText) view.findViewById(R.id.edit_passcode);
        AlertDialog dialog = new AlertDialog.Builder(ctx).setView(view).setTitle(getTitle()).create();
        if (dialog.getWindow() != null) {
            // Keeps the soft keyboard shown whenever the dialog window has input focus.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case POSITIVE_BUTTON_ID:
                this.mPresenter.verifyPasscode(this.passcodeInput.getText().toString());
                return;
            case NEGATIVE_BUTTON_ID:
                this.mPresenter.resendCode();
                return;
            default:
                return;
        }
    }

    @Override
    public void setResendEnabled(boolean enabled) {
        // Timer callbacks can arrive before onCreateDialog or after detachment; these checks turn
        // them into no-ops.
        if (getContext() != null && this.resendButton != null) {
            this.resendButton.setEnabled(enabled);
            if (enabled) {
                this.resendButton.setText(R.string.resend);
            } else {
                // Every disable, at the first subscribe and on each resend, posts a
                // ResendTimeoutEvent.
                EventBus.getDefault().post(new ResendTimeoutEvent());
            }
        }
    }

    @Override
    public void showResendCountdown(long seconds) {
        // The seconds come from ResendCountDownTimer, truncated to whole seconds.
        Log.d(TAG, GlideUtils.reverseXorDecode("") + seconds);
        if (getContext() != null && this.resendButton != null) {
            this.resendButton.setText(getString(R.string.resend_in_seconds, new Object[]{Long.valueOf(seconds)}));
        }
    }

    @Override
    public void verifyPasscode(String passcode) {
        EventBus.getDefault().post(new PasscodeEvent(passcode));
    }

    @Override
    public void resendCode() {
        Context context = getContext();
        if (context != null) {
            ToastUtils.show(context, R.string.passcode_should_be_six_numbers);
        }
    }

    @Override
    public void showTitle(String title) {
    }
}
