/*
 * Cancel click for FileNameDialogFragment: it notifies the optional listener, then dismisses the
 * dialog even when no listener is set.
 */
package norravio.android.fragment;

import android.view.View;

class DialogCloseListener implements View.OnClickListener {
    final FileNameDialogFragment dialog;

    DialogCloseListener(FileNameDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onCancel();
        }
        dialog.dismiss();
    }
}
