/*
 * Handles a click on the confirm dialog by reporting the stored request code and tag to the owning
 * fragment's callback when one is set. Otherwise it posts a DialogResultEvent with the owner's
 * extras on the default EventBus.
 */
package norravio.android.fragment;

import android.content.DialogInterface;

import org.greenrobot.eventbus.EventBus;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final ConfirmDialogFragment owner;
    final int                   requestCode;
    final String                tag;

    ConfirmDialogListener(ConfirmDialogFragment confirmDialogFragment, int requestCode, String str) {
        this.owner = confirmDialogFragment;
        this.requestCode = requestCode;
        this.tag = str;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (this.owner.callback != null) {
            this.owner.callback.onActionResult(this.requestCode, this.tag);
        } else {
            EventBus.getDefault().post(new DialogResultEvent(-1, this.requestCode, this.tag, this.owner.getExtras()));
        }
    }
}
