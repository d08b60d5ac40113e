/*
 * Click handler for the login button that calls the owning fragment's login, which validates the
 * input before starting a task.
 */
package norravio.android.fragment;

import android.view.View;

class LoginButtonListener implements View.OnClickListener {
    LoginButtonListener(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.login();
    }

    final LoginFragment owner;
}
