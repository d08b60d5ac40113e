/*
 * Submit listener that does nothing while the fragment reports submission as blocked. Otherwise it
 * sends the selected country code and the typed phone text to submitWithTicket.
 */
package norravio.android.v2.ui.verifyregphone;

import android.view.View;

class RegSubmitClickListener implements View.OnClickListener {
  final VerifyRegPhoneFragment fragment;

  RegSubmitClickListener(VerifyRegPhoneFragment fragment) {
    this.fragment = fragment;
  }

  public void onClick(View v) {
    if (fragment.isSubmitBlocked()) {
      return;
    }
    ((VerifyRegPhonePresenter) fragment.mPresenter).submitWithTicket(
        fragment.countrySelector.getCode(),
        fragment.phoneEditText.getText().toString());
  }
}
