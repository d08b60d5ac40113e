/*
 * Click handler that only tells the two-factor dialog to clear its input; it verifies nothing.
 */
package norravio.android.v2.ui.login.passcode;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final TwoFactorAuthDialog fragment;

    SubmitClickListener(TwoFactorAuthDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.clearInput();
    }
}
