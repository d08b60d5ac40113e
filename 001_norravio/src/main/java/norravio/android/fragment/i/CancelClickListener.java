/*
 * Relays a negative-button click to the confirm dialog's cancel listener, passing the request code
 * and argument captured at creation. The dialog and button index are ignored.
 */
package norravio.android.fragment.i;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

        final ConfirmDialogFragment owner;

        final int requestCode;
        final String callbackArg;

        CancelClickListener(ConfirmDialogFragment owner, int requestCode, String callbackArg) {
            this.owner = owner;
            this.requestCode = requestCode;
            this.callbackArg = callbackArg;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            owner.cancelListener.onCancelClicked(requestCode, callbackArg);
        }
    }
