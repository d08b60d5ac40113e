/*
 * Dialog button listener that finishes the SendToNorravio activity it was built with, whichever
 * button was pressed.
 */
package norravio.android;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final SendToNorravio activity;

    FinishOnClickListener(SendToNorravio activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
