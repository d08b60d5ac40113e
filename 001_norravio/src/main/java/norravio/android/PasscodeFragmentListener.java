/*
 * On click, swaps the passcode activity's fragment container to its passcode fragment, marks input
 * as showing, and updates the label and title.
 */
package norravio.android;

import android.view.View;

class PasscodeFragmentListener implements View.OnClickListener {
    final PasscodeActivity activity;

    PasscodeFragmentListener(PasscodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The replacement is added to the back stack, so pressing back returns to the previous
        // fragment.
        this.activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(17432576,
                17432577).replace(R.id.fragment_container, this.activity
                .passCodeFragment).addToBackStack("").commit();
        this.activity.showingPassCodeInput = true;
        PasscodeActivity.access$6700(this.activity, this.activity.labelResId);
        // The title is set only when the activity has a support action bar.
        if (this.activity.getSupportActionBar() != null) {
            this.activity.getSupportActionBar().setTitle(this.activity.titleResId);
        }
    }
}
