/*
 * Confirm handler for the folder-name dialog. Empty input shows a toast and keeps the dialog open.
 * Otherwise the name goes to the fragment's listener, or, when none is set, is posted on the
 * default EventBus wrapped in a ValueHolder; then the dialog is dismissed.
 */
package norravio.android.fragment;

import android.view.View;
import android.widget.EditText;

import norravio.android.R;
import norravio.android.utils.CryptoUtils;
import norravio.android.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

class NewFolderClickListener implements View.OnClickListener {

  NewFolderClickListener(TextEntryDialogFragment textEntryDialogFragment, EditText editText) {
    this.fragment = textEntryDialogFragment;
    this.editText = editText;
  }

  @Override
  public void onClick(View v) {
    if (CryptoUtils.isNullOrEmpty(editText.getText().toString())) {
      ToastUtils.showToast(fragment.getActivity(), R.string.no_folder_name_toast);
      return;
    }
    if (fragment.listener != null) {
      fragment.listener.onNameEntered(editText.getText().toString());
    } else {
      EventBus.getDefault().post(new ValueHolder(editText.getText().toString()));
    }
    fragment.dismiss();
  }

  final TextEntryDialogFragment fragment;
  final EditText editText;
}
