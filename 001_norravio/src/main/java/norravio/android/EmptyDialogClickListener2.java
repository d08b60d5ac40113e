/*
 * Click listener that keeps a notice dialog helper and does nothing when a dialog button is
 * clicked.
 */
package norravio.android;

import android.content.DialogInterface;

class EmptyDialogClickListener2 implements DialogInterface.OnClickListener {
    final NoticeDialogHelper dialogHelper;

    EmptyDialogClickListener2(NoticeDialogHelper helper) {
        dialogHelper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
