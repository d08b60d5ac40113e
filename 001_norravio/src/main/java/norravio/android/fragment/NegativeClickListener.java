/*
 * Negative-button listener that forwards the click to the host's negativeListener with code 2, and
 * does nothing when no listener is set.
 */
package norravio.android.fragment;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
  final DialogHost host;

  NegativeClickListener(DialogHost dialog) {
    host = dialog;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    if (host.negativeListener != null) {
      host.negativeListener.onButtonClick(2, dialogInterface, i);
    }
  }
}
