/*
 * Passes a click on to the photo backup guide dialog's positive listener, if one is set, as a
 * click on its positive button, then dismisses the dialog.
 */
package norravio.android.fragment;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
  final PhotoBackupGuideDialog dialog;

  DialogDismissClickListener(PhotoBackupGuideDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    if (dialog.positiveListener != null) {
      dialog.positiveListener.onClick(dialog.positiveButton);
    }
    dialog.dismissAllowingStateLoss();
  }
}
