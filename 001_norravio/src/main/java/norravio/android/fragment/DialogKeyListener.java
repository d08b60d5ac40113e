/*
 * Passes dialog key events to the owning fragment's listener and returns its answer on whether the
 * key was consumed.
 */
package norravio.android.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
    final EventDialogFragment owner;

    DialogKeyListener(EventDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (owner.listener != null) {
            return owner.listener.onDialogKey(keyCode, event);
        }
        // Returning false leaves the key to the dialog's default handling.
        return false;
    }
}
