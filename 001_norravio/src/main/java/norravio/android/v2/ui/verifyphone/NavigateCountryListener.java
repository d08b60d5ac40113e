/*
 * Click handler that passes a country-selection request to the fragment's host object and does
 * nothing else itself.
 */
package norravio.android.v2.ui.verifyphone;

import android.view.View;

class NavigateCountryListener implements View.OnClickListener {
    final VerifyPhoneFragment fragment;

    NavigateCountryListener(VerifyPhoneFragment verifyPhoneFragment) {
        this.fragment = verifyPhoneFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.host.onCountrySelectRequested();
    }
}
