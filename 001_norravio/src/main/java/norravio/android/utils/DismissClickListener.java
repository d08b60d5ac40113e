/*
 * Dialog button listener that just closes the dialog, whichever button was pressed.
 */
package norravio.android.utils;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
