/*
 * Reports an error dialog's button click along with the error code and text it was built with.
 */
package norravio.android.fragment;

import android.content.DialogInterface;

import org.greenrobot.eventbus.EventBus;

class ErrorDialogClickListener implements DialogInterface.OnClickListener {
  final ConfirmDialogFragment confirmdialogfragment;
  final int           errCode;
  final String        errString;

  ErrorDialogClickListener(ConfirmDialogFragment confirmdialogfragment,
                                  int errCode,
                                  String errString) {
    this.confirmdialogfragment = confirmdialogfragment;
    this.errCode               = errCode;
    this.errString             = errString;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // A cancel callback on the fragment receives the code and text directly; without one, a result
    // event of type -2 carries them over the event bus.
    if (confirmdialogfragment.cancelCallback != null) {
      confirmdialogfragment.cancelCallback.onIndexedString(errCode, errString);
    } else {
      EventBus.getDefault().post(new ResultEvent(-2,
              errCode, errString));
    }
  }
}
