/*
 * Forwards each key event on the dialog to the owning MessageDialog's keyListener; with none set
 * it returns false, leaving the key to the dialog's default handling.
 */
package norravio.android.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final MessageDialog owner;

    BackKeyListener(MessageDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        return this.owner.keyListener != null && this.owner.keyListener.onKeyAction(keyCode, event);
    }
}
