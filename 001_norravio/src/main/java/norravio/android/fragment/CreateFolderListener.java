/*
 * Handles the confirm click of a folder-name entry dialog. A non-empty name goes to the dialog's
 * listener if it has one, or else is posted as a PathHolder on the default EventBus, and the
 * dialog is then dismissed.
 */
package norravio.android.fragment;

import android.view.View;
import android.widget.EditText;

import norravio.android.R;
import norravio.android.utils.StringHelper;
import norravio.android.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

class CreateFolderListener implements View.OnClickListener {
    final TextEntryDialogFragment dialog;
    final EditText              nameInput;

    CreateFolderListener(TextEntryDialogFragment textEntryDialogFragment, EditText editText) {
        this.dialog = textEntryDialogFragment;
        this.nameInput = editText;
    }

    public void onClick(View v) {
        if (!StringHelper.isNullOrEmpty(nameInput.getText().toString())) {
            if (this.dialog.listener != null) {
                this.dialog.listener.onNameEntered(nameInput.getText().toString());
            } else {
                EventBus.getDefault().post(new PathHolder(nameInput.getText().toString()));
            }
            this.dialog.dismiss();
            return;
        }
        // Empty input keeps the dialog open and only shows a toast.
        ToastUtils.showToast(this.dialog.getActivity(), R.string.no_folder_name_toast);
    }
}
