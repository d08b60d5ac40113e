/*
 * Dialog button handler that finishes SendToNorravio whichever button was pressed, because the
 * which argument is ignored.
 */
package norravio.android;

import android.content.DialogInterface;

class SendToNorravioDismissListener implements DialogInterface.OnClickListener {
    final SendToNorravio sendToNorravio;

    SendToNorravioDismissListener(SendToNorravio sendToNorravio) {
        this.sendToNorravio = sendToNorravio;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        sendToNorravio.finish();
    }
}
