/*
 * Click listener that forwards a tap to submit on the fragment's presenter, cast to
 * VerifyPhoneActions.
 */
package norravio.android.v2.ui.verifyphone;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
  final VerifyPhoneFragment fragment;

  SubmitClickListener(VerifyPhoneFragment fragment) {
    this.fragment = fragment;
  }

  public void onClick(View v) {
    ((VerifyPhoneActions) fragment.mPresenter).submit();
  }
}
