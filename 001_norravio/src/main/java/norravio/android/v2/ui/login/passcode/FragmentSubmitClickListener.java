/*
 * On click, sends the current text of the fragment's passcode input to its presenter's
 * verifyPasscode. The text is read at click time.
 */
package norravio.android.v2.ui.login.passcode;

import android.view.View;

class FragmentSubmitClickListener implements View.OnClickListener {
    final PasscodeFragment fragment;

    FragmentSubmitClickListener(PasscodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.mPresenter.verifyPasscode(this.fragment.passcodeInput.getText().toString());
    }
}
