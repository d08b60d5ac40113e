/*
 * Forwards key events from a MessageDialogFragment's dialog to its listener. With no listener set
 * it returns false, so the dialog handles the key normally.
 */
package norravio.android.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyForwarder implements DialogInterface.OnKeyListener {
    final MessageDialogFragment owner;

    DialogKeyForwarder(MessageDialogFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return owner.listener != null && owner.listener.onKey(keyCode, event);
    }
}
