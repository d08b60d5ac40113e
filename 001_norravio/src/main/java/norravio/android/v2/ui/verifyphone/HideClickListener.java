/*
 * Click listener that hides the clicked view itself; INVISIBLE keeps the view's layout space.
 */
package norravio.android.v2.ui.verifyphone;

import android.view.View;

class HideClickListener implements View.OnClickListener {
  final VerifyPhoneFragment fragment;

  HideClickListener(VerifyPhoneFragment fragment) {
    this.fragment = fragment;
  }

  public void onClick(View v) {
    v.setVisibility(View.INVISIBLE);
  }
}
