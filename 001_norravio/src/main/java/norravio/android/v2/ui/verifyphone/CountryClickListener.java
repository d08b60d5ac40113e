/*
 * Sends taps on the country row straight to the host's country selection, without going through
 * the presenter.
 */
package norravio.android.v2.ui.verifyphone;

import android.view.View;

class CountryClickListener implements View.OnClickListener {

    final VerifyPhoneFragment fragment;

    CountryClickListener(VerifyPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.host.onCountrySelectRequested();
    }
}
