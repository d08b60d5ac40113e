/*
 * Click handler for the photo backup guide dialog: it runs the dialog's positive listener, if one
 * is set, passing the close button as the clicked view. It then dismisses the dialog, allowing
 * state loss.
 */
package norravio.android.fragment;

import android.view.View;

class DialogButtonClickListener implements android.view.View.OnClickListener {
  DialogButtonClickListener(PhotoBackupGuideDialog photoBackupGuideDialog) {
    this.dialog = photoBackupGuideDialog;
  }

  public void onClick(View view) {
    if (dialog.positiveListener != null) {
      dialog.positiveListener.onClick(dialog.closeButton);
    }
    dialog.dismissAllowingStateLoss();
  }

  final PhotoBackupGuideDialog dialog;
}
