/*
 * Cancel handler for the logout dialog. It does nothing, so the dialog closes and the account is
 * kept.
 */
package norravio.android;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {
  final LogoutPreferenceClickListener parent;

  LogoutCancelListener(LogoutPreferenceClickListener parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {}
}
