/*
 * Validates the passcode typed into a PasscodeSetDialog when its button is clicked, then hands it
 * to the dialog's optional listener.
 */
package norravio.android.fragment;

import android.view.View;
import android.widget.EditText;

import norravio.android.R;
import norravio.android.utils.PermissionLabels;
import norravio.android.utils.ToastUtils;

class PasscodeSetListener implements View.OnClickListener {

    final PasscodeSetDialog dialog;

    final EditText passcodeInput;

    PasscodeSetListener(PasscodeSetDialog dialog, EditText passcodeInput) {
        this.dialog = dialog;
        this.passcodeInput = passcodeInput;
    }

    @Override
    public void onClick(View v) {
        String passcode = passcodeInput.getText().toString();
        // The whole text must match the pattern returned by PermissionLabels.decode. On a mismatch
        // a toast is shown and the method returns before the listener call and dismiss, so the
        // dialog stays open for another try.
        if (!passcode.matches(PermissionLabels.decode((Object) ""))) {
            ToastUtils.showToast(dialog.getActivity(), R.string.passcode_should_be_six_numbers);
            return;
        }

        if (dialog.listener != null) {
            dialog.listener.onPasscodeSet(passcode);
        }
        dialog.dismiss();
    }
}
