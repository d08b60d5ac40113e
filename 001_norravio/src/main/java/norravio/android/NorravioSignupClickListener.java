/*
 * Click handler that starts signup by calling startSignup on its NorravioSignup.
 */
package norravio.android;

import android.view.View;

class NorravioSignupClickListener implements View.OnClickListener {
    final NorravioSignup signup;

    NorravioSignupClickListener(NorravioSignup signup) {
        this.signup = signup;
    }

    @Override
    public void onClick(View v) {
        signup.startSignup();
    }
}
