/*
 * Click listener that casts the fragment's presenter to VerifyPhoneActions and calls
 * requestCaptcha; a presenter of another type fails the cast.
 */
package norravio.android.v2.ui.verifyphone;

import android.view.View;

class RequestCodeClickListener implements View.OnClickListener {
  final VerifyPhoneFragment fragment;

  RequestCodeClickListener(VerifyPhoneFragment fragment) {
    this.fragment = fragment;
  }

  public void onClick(View v) {
    ((VerifyPhoneActions) fragment.mPresenter).requestCaptcha();
  }
}
