/*
 * Click handler that makes the clicked view invisible. INVISIBLE keeps the view's layout space,
 * unlike GONE, so neighbouring views do not shift.
 */
package norravio.android.v2.ui.verifyregphone;

import android.view.View;

class HideOnClickListener implements View.OnClickListener {
    final VerifyRegPhoneFragment fragment;

    HideOnClickListener(VerifyRegPhoneFragment verifyRegPhoneFragment) {
        this.fragment = verifyRegPhoneFragment;
    }

    @Override
    public void onClick(View view) {
        view.setVisibility(View.INVISIBLE);
    }
}
