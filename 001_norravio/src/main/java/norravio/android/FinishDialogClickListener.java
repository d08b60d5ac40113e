/*
 * Dialog click listener that finishes the given send-to activity, whichever button was pressed.
 */
package norravio.android;

import android.content.DialogInterface;

class FinishDialogClickListener implements DialogInterface.OnClickListener {
    final SendToNorravioIndex index;

    FinishDialogClickListener(SendToNorravioIndex index) {
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        index.finish();
    }
}
