/*
 * Dialog fragment where the user types a two-factor passcode. onCreate builds a
 * DialogPresenterImpl for this view, and onCreateDialog inflates the layout and wires the Enter
 * key and the confirm button to that presenter. The presenter then calls back through the view:
 * showInvalidCode shows a toast, onVerified posts the code on the default EventBus, and clearInput
 * tries to open an external authenticator app. onCreate must run before the dialog is built,
 * because the listeners read mPresenter.
 */
package norravio.android.v2.ui.login.passcode;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import io.zalmedor.appchooser.ui.base.BaseDialogFragment;

import norravio.android.R;
import norravio.android.common.exceptions.CrashReport2;
import norravio.android.service.ServiceConstants;
import norravio.android.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * A Dialog to enter two-factor authentication passcode.
 */
public class TwoFactorAuthDialog extends BaseDialogFragment<DialogPresenter> implements
        DialogView {
    public static TwoFactorAuthDialog newInstance() {
        return new TwoFactorAuthDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment lifecycle calls onCreate before onCreateDialog, so mPresenter is already
        // set when the key and click listeners below use it.
        mPresenter = new DialogPresenterImpl(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_two_factors_auth,
                null);

        TextView lostToFactorsMsgView = (TextView) view.findViewById
                (R.id.text_two_factors_auth_lost_authenticator);
        // LinkMovementMethod makes the links in the HTML text clickable; without it the text would
        // show but not respond to taps.
        lostToFactorsMsgView.setMovementMethod(LinkMovementMethod.getInstance());
        lostToFactorsMsgView.setText(Html.fromHtml(String.format(getString(R.string
                .twofactorsauth_lost_authenticator), "")));

        final EditText passcodeInput = (EditText) view.findViewById(R.id
                .edit_two_factors_auth_passcode);
        // Enter key-down asks the presenter to verify the typed code. The listener always returns
        // false, so the event is never consumed and still reaches the EditText.
        passcodeInput.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                mPresenter.verifyCode(passcodeInput.getText().toString());
            }
            return false;
        });

        // The layout reuses the platform button ids: button2 opens the authenticator and button1
        // confirms the code.
        Button openAuthenticatorBtn = (Button) view.findViewById(android.R.id.button2);
        openAuthenticatorBtn.setText(R.string.start_authenticator);

        Button confirmBtn = (Button) view.findViewById(android.R.id.button1);
        confirmBtn.setText(R.string.authenticate);

        openAuthenticatorBtn.setOnClickListener(new SubmitClickListener(this));
        confirmBtn.setOnClickListener(new ConfirmClickListener(this, passcodeInput));

        // The builder uses this fragment's theme, so the dialog matches the style configured for
        // BaseDialogFragment.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), getTheme());
        Dialog dialog = builder.setView(view)
                .setTitle(R.string.please_enter_dynamic_passocde)
                .create();

        // getWindow can return null, so the check avoids a crash; when a window exists, the
        // keyboard is forced visible as the dialog opens.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams
                    .SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        return dialog;
    }

    @Override
    public void clearInput() {
        // Looks up a launch intent for the first decoded package name and, if that package is not
        // installed, for the second one.
        Intent mIntent = getActivity().getPackageManager().getLaunchIntentForPackage(CrashReport2.decode(
                (Object) ""));
        if (null == mIntent) {
            mIntent = getActivity().getPackageManager().getLaunchIntentForPackage(ServiceConstants.decode(
                    ""));
        }
        // When neither package can be launched, a not-found toast is shown instead of starting an
        // activity.
        if (mIntent != null) {
            startActivity(mIntent);
        } else {
            ToastUtils.showToast(getActivity(),
                    R.string.google_authenticator_not_found);
        }

    }

    @Override
    public void showInvalidCode() {
        ToastUtils.showToast(getActivity(), R.string.passcode_should_be_six_numbers);
    }

    @Override
    public void onVerified(String code) {
        // Verification results leave the dialog only through this EventBus post; whoever
        // subscribes to ValueHolder receives the code.
        EventBus.getDefault().post(new ValueHolder(code));
    }
}
