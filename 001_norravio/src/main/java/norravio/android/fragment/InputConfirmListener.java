/*
 * Confirm handler for the text-entry dialog. Empty input shows a toast and keeps the dialog open.
 * Otherwise the text goes to the listener's validate, and the dialog closes only when that returns
 * true.
 */
package norravio.android.fragment;

import android.view.View;
import android.widget.EditText;

import norravio.android.R;
import norravio.android.utils.CryptoUtils;
import norravio.android.utils.ToastUtils;

class InputConfirmListener implements android.view.View.OnClickListener {
  InputConfirmListener(TextEntryDialog textEntryDialog, EditText editText) {
    this.dialog = textEntryDialog;
    this.textDlg = editText;
  }

  public void onClick(View view) {
    if (CryptoUtils.isNullOrEmpty(textDlg.getText().toString())) {
      ToastUtils.showToast(dialog.getActivity(), R.string.empty_name_toast);
      return;
    }
    if (dialog.listener.validate(textDlg.getText().toString())) {
      dialog.dismiss();
    }
  }

  final TextEntryDialog dialog;
  final EditText        textDlg;
}
