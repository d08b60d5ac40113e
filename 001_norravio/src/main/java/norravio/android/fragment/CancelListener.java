/*
 * Forwards a dialog cancel, such as a back press, to the TextEntryDialog's listener, which must be
 * non-null.
 */
package norravio.android.fragment;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final TextEntryDialog host;

    CancelListener(TextEntryDialog host) {
        this.host = host;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        host.listener.onCancel();
    }
}
