/*
 * Click handler that reads the email, password and username fields at click time and hands them to
 * the presenter's onNextStep.
 */
package norravio.android.v2.ui.signup;

import android.view.View;

class NextStepClickListener implements View.OnClickListener {
  final SignUpUserInfoFragment fragment;

  NextStepClickListener(SignUpUserInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.mPresenter.onNextStep(
        fragment.emailInput.getText().toString(),
        fragment.passwordInput.getText().toString(),
        fragment.usernameInput.getText().toString()
    );
  }
}
