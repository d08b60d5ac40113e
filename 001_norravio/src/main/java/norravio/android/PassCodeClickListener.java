/*
 * Starts PasscodeActivity's pass-code removal flow from the preferences screen when clicked, with
 * request code 101.
 */
package norravio.android;

import android.view.View;

class PassCodeClickListener implements View.OnClickListener {
    final PassCodePreferences preferences;

    PassCodeClickListener(PassCodePreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onClick(View v) {
        PasscodeActivity.startRemove(this.preferences, 101);
    }
}
