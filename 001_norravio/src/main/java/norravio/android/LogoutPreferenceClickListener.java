/*
 * Asks for confirmation when the logout preference is tapped. It builds an alert on the
 * preferences activity whose OK button runs ClearAccountDialogListener and whose cancel button
 * does nothing.
 */
package norravio.android;

import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

class LogoutPreferenceClickListener implements Preference.OnPreferenceClickListener {
  final NorravioPreferences preferences;

  LogoutPreferenceClickListener(NorravioPreferences preferences) {
    this.preferences = preferences;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    AlertDialog.Builder dialog = new AlertDialog.Builder(preferences);
    dialog.setTitle(preferences.getResources().getText(R.string.account_logout));
    dialog.setMessage(preferences.getResources().getText(R.string.account_logout_warning));
    dialog.setPositiveButton(R.string.OK, new ClearAccountDialogListener(this));
    dialog.setNegativeButton(R.string.cancel, new LogoutCancelListener(this));
    dialog.show();
    // Returning true reports the preference click as handled.
    return true;
  }
}
