/*
 * Turns a dialog cancel event into a call to cancel(false) on the PublishTask given to the
 * constructor.
 */
package norravio.android.delegate;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final PublishTask task;

    CancelListener(PublishTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel(false);
    }
}
