/*
 * Confirm-button listener for the passcode dialog that checks the typed text before handing it to
 * the dialog's callback.
 */
package norravio.android.fragment;

import android.view.View;
import android.widget.EditText;

import norravio.android.R;
import norravio.android.dao.SourceExtras;
import norravio.android.utils.ToastUtils;

class PasscodeConfirmListener implements View.OnClickListener {
    final TwoFactorAuthDialog dialog;
    final EditText passcodeInput;

    PasscodeConfirmListener(TwoFactorAuthDialog twoFactorAuthDialog, EditText passcodeInput) {
        dialog = twoFactorAuthDialog;
        this.passcodeInput = passcodeInput;
    }

    @Override
    public void onClick(View view) {
        String passcode = passcodeInput.getText().toString();
        // Input that does not match the pattern from SourceExtras.decodeString shows a toast and
        // returns, leaving the dialog open for another try.
        if (!passcode.matches(SourceExtras.decodeString(""))) {
            ToastUtils.showToast(dialog.getActivity(), R.string.passcode_should_be_six_numbers);
            return;
        }
        if (dialog.callback != null) {
            dialog.callback.onPathSelected(passcode);
        }
        // A passcode that matches closes the dialog even when no callback is set.
        dialog.dismiss();
    }
}
