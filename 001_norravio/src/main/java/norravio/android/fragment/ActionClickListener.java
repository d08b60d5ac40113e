/*
 * Click handler for a text-entry dialog's cancel control: it tells the dialog's listener that
 * entry was cancelled, then dismisses the dialog.
 */
package norravio.android.fragment;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

  ActionClickListener(TextEntryDialog textEntryDialog) {
    super();
    this.dialog = textEntryDialog;
  }

  public void onClick(View view) {
    dialog.listener.onCancel();
    dialog.dismiss();
  }

  final TextEntryDialog dialog;
}
