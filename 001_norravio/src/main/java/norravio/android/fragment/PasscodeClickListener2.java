/*
 * Confirm-button listener for TwoFactorAuthDialogFragment that checks the typed passcode before
 * passing it on. If the text does not match the pattern from AccountApi.toPattern, an error toast
 * is shown and the dialog stays open. Matching text goes to the owner's callback, if one is set,
 * and the dialog is dismissed.
 */
package norravio.android.fragment;

import android.view.View;
import android.widget.EditText;

import norravio.android.R;
import norravio.android.connection.AccountApi;
import norravio.android.utils.ToastUtils;

class PasscodeClickListener2 implements View.OnClickListener {
    final TwoFactorAuthDialogFragment owner;
    final EditText passcodeInput;

    PasscodeClickListener2(TwoFactorAuthDialogFragment twofactorAuthDialogFragment, EditText passcode) {
        this.owner = twofactorAuthDialogFragment;
        this.passcodeInput = passcode;
    }

    @Override
    public void onClick(View v) {
        String code = passcodeInput.getText().toString();
        if (!code.matches(AccountApi.toPattern((Object) ""))) {
            ToastUtils.showToast(owner.getActivity(), R.string.passcode_should_be_six_numbers);
            return;
        }
        if (owner.callback != null) {
            owner.callback.onResult(code);
        }
        owner.dismiss();
    }
}
