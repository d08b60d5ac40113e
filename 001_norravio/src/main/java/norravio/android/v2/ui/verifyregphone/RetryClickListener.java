/*
 * Click handler that asks the fragment to show its retry state and ignores the clicked view.
 */
package norravio.android.v2.ui.verifyregphone;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final VerifyRegPhoneFragment view;

    RetryClickListener(VerifyRegPhoneFragment view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.showRetry();
    }
}
