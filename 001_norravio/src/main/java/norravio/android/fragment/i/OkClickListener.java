/*
 * Relays a positive-button click to the confirm dialog's ok listener with the request code and
 * argument captured at creation, ignoring the dialog and button index.
 */
package norravio.android.fragment.i;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {

        final ConfirmDialogFragment owner;

        final int requestCode;
        final String callbackArg;

        OkClickListener(ConfirmDialogFragment owner, int requestCode, String callbackArg) {

            this.owner = owner;
            this.requestCode = requestCode;
            this.callbackArg = callbackArg;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            owner.okListener.onOkClicked(requestCode, callbackArg);
        }
    }
