/*
 * Click listener that makes the fragment's extraView appear by calling its show method.
 */
package norravio.android.v2.ui.verifyphone;

import android.view.View;

class ExtraClickListener implements View.OnClickListener {
  final VerifyPhoneFragment fragment;

  ExtraClickListener(VerifyPhoneFragment fragment) {
    this.fragment = fragment;
  }

  public void onClick(View v) {
    fragment.extraView.show();
  }
}
