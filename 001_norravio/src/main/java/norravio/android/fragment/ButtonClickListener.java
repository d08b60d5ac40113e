/*
 * Dialog button handler that forwards each click to the host fragment's callback, with action code
 * 3 and the clicked button index.
 */
package norravio.android.fragment;

import android.content.DialogInterface;

class ButtonClickListener implements android.content.DialogInterface.OnClickListener {
  ButtonClickListener(ItemListDialogFragment dialogHost) {
    this.host = dialogHost;
  }

  public void onClick(DialogInterface dialog, int i) {
    // With no callback set, the click is ignored.
    if (host.callback != null) {
      host.callback.onButtonClick(3, dialog, i);
    }
  }

  final ItemListDialogFragment host;
}
