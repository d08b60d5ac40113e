/*
 * Click handler that closes the owning text-entry dialog fragment, whichever view was tapped.
 */
package norravio.android.fragment;

import android.view.View;

class DismissClickListener4 implements View.OnClickListener {
    final TextEntryDialogFragment owner;

    DismissClickListener4(TextEntryDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
