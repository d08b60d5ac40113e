/*
 * Validates the code typed into SmsAuthDialog on click, then passes it to the dialog's optional
 * callback.
 */
package norravio.android.fragment;

import android.view.View;
import android.widget.EditText;

import norravio.android.R;
import norravio.android.utils.DateUtils;
import norravio.android.utils.ToastUtils;

class PasscodeVerifyListener implements View.OnClickListener {
    final SmsAuthDialog dialog;
    final EditText passcodeInput;

    PasscodeVerifyListener(SmsAuthDialog dialog, EditText passcodeInput) {
        this.dialog = dialog;
        this.passcodeInput = passcodeInput;
    }

    @Override
    public void onClick(View v) {
        String passcode = passcodeInput.getText().toString();
        // The whole text must match the pattern from DateUtils.unscramble. On a mismatch a toast
        // appears and the method returns early, so the callback is skipped and the dialog stays
        // open.
        if (!passcode.matches(DateUtils.unscramble(""))) {
            ToastUtils.showToast(dialog.getActivity(), R.string.passcode_should_be_six_numbers);
            return;
        }

        if (dialog.callback != null) {
            dialog.callback.onResult(passcode);
        }
        dialog.dismiss();
    }
}
