/*
 * Handles the confirm button of a cache-clear dialog: it dismisses the dialog, then starts a
 * PreferencesCacheClearTask for the preferences activity held by the clear-cache click listener.
 */
package norravio.android;

import android.content.DialogInterface;

class DialogRunTaskListener implements DialogInterface.OnClickListener {
    final ClearCachePreferenceClickListener listener;

    DialogRunTaskListener(ClearCachePreferenceClickListener clearCachePreferenceClickListener) {
        this.listener = clearCachePreferenceClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        new PreferencesCacheClearTask(this.listener.preferences).execute(new Void[0]);
    }
}
