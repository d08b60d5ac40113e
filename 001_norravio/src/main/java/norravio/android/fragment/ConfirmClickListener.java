/*
 * Dialog button listener that sends a confirmation to the dialog's callback when one is set, and
 * otherwise posts a ResultEvent on the default EventBus.
 */
package norravio.android.fragment;

import android.content.DialogInterface;

import org.greenrobot.eventbus.EventBus;

class ConfirmClickListener implements DialogInterface.OnClickListener {
  final ConfirmDialogFragment dialog;
  final int resultCode;
  final String data;

  ConfirmClickListener(ConfirmDialogFragment confirmDialogFragment, int resultCode, String data) {
    dialog = confirmDialogFragment;
    this.resultCode = resultCode;
    this.data = data;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    if (dialog.callback != null) {
      dialog.callback.onActionResult(resultCode, data);
    } else {
      // This is the fallback when no callback is set. The event always reports BUTTON_POSITIVE,
      // whichever button index i the click came from.
      EventBus.getDefault().post(new ResultEvent(DialogInterface.BUTTON_POSITIVE,
          resultCode, data));
    }
  }
}
