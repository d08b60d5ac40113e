package norravio.android;

import android.content.DialogInterface;

/**
 * Finishes the send-to activity whichever dialog button is pressed.
 */
class SendToFinishListener implements DialogInterface.OnClickListener {
    final SendToNorravioIndex index;

    SendToFinishListener(SendToNorravioIndex sendToIndex) {
        index = sendToIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        index.finish();
    }
}
