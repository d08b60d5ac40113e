/*
 * Click handler holding its fragment; each click calls the fragment's showCaptchaError, which
 * starts CountryCodesActivity for a result.
 */
package norravio.android.v2.ui.verifyregphone;

import android.view.View;

class CountryCodeClickListener implements View.OnClickListener {

    final VerifyRegPhoneFragment fragment;

    CountryCodeClickListener(VerifyRegPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showCaptchaError();
    }
}
