/*
 * Dialog button handler that finishes the send-to activity, whichever button was pressed.
 */
package norravio.android;

import android.content.DialogInterface;

class SendToFinishListener2 implements DialogInterface.OnClickListener {
  final SendToNorravioIndex index;

  SendToFinishListener2(SendToNorravioIndex index) {
    this.index = index;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    index.finish();
  }
}
