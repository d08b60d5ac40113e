/*
 * Click handler that hides the clicked view itself, using INVISIBLE so the view keeps its layout
 * space.
 */
package norravio.android.v2.ui.verifyphone;

import android.view.View;

class HideOnClickListener implements View.OnClickListener {
    final VerifyPhoneFragment fragment;

    HideOnClickListener(VerifyPhoneFragment verifyPhoneFragment) {
        this.fragment = verifyPhoneFragment;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.INVISIBLE);
    }
}
