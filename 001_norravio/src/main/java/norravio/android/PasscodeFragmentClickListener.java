/*
 * Click handler that swaps the passcode fragment into the fragment container with a fade. It adds
 * the transaction to the back stack so Back restores the previous fragment, then flags the
 * fragment as shown and applies the label.
 */
package norravio.android;

import android.view.View;

class PasscodeFragmentClickListener implements View.OnClickListener {
    final PasscodeActivity passcodeActivity;

    PasscodeFragmentClickListener(PasscodeActivity passcodeActivity) {
        this.passcodeActivity = passcodeActivity;
    }

    @Override
    public void onClick(View v) {
        passcodeActivity.getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.fragment_container, passcodeActivity.passcodeFragment)
                .addToBackStack("")
                .commit();
        passcodeActivity.isPasscodeFragmentShown = true;
        passcodeActivity.setLabelRes(passcodeActivity.labelResId);
        // The title is skipped when the activity has no support action bar.
        if (passcodeActivity.getSupportActionBar() != null) {
            passcodeActivity.getSupportActionBar().setTitle(passcodeActivity.titleResId);
        }
    }
}
