/*
 * Click handler that calls PasscodeSetDialog.onConfirm without any checks of its own.
 */
package norravio.android.fragment;

import android.view.View;

class DialogActionListener2 implements View.OnClickListener {
    final PasscodeSetDialog dialog;

    DialogActionListener2(PasscodeSetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onConfirm();
    }
}
