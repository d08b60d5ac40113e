/*
 * Click handler that calls the owning space-exhausted dialog's positive listener, when one is set,
 * and then dismisses that dialog, allowing state loss.
 */
package norravio.android.fragment;

import android.view.View;

class DialogConfirmListener implements View.OnClickListener {
    DialogConfirmListener(SpaceExhaustedDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.positiveListener != null) {
            owner.positiveListener.onClick(owner.negativeButton);
        }
        owner.dismissAllowingStateLoss();
    }

    final SpaceExhaustedDialogFragment owner;
}
