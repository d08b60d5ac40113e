/*
 * Checks the passcode typed into the dialog's EditText on click; a mismatch shows a toast and
 * keeps the dialog open, while a match goes to the listener and closes the dialog.
 */
package norravio.android.fragment;

import android.view.View;
import android.widget.EditText;

import norravio.android.R;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.ui.login.passcode.XorText;

class PasscodeSubmitListener implements View.OnClickListener {
    final PasscodeInputDialogFragment dialog;
    final EditText input;


    PasscodeSubmitListener(PasscodeInputDialogFragment dialog, EditText input) {
        this.dialog = dialog;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        String code = input.getText().toString();
        // The whole text must match the pattern returned by XorText.xorTransform, because
        // String.matches anchors both ends.
        if (!code.matches(XorText.xorTransform(""))) {
            ToastUtils.showToast(dialog.getActivity(), R.string.passcode_should_be_six_numbers);
        } else {
            if (dialog.listener != null) {
                dialog.listener.onPasscodeEntered(code);
            }
            // The dialog is dismissed even when no listener is set.
            dialog.dismiss();
        }
    }
}
