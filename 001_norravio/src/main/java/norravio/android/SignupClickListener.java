/*
 * Click listener that starts signup on the given signup screen, whichever view was clicked.
 */
package norravio.android;

import android.view.View;

class SignupClickListener implements View.OnClickListener {

    final NorravioSignup signup;

    SignupClickListener(NorravioSignup signup) {
        this.signup = signup;
    }

    @Override
    public void onClick(View view) {
        signup.startSignup();
    }
}
