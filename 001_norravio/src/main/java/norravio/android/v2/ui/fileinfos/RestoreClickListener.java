/*
 * Handles the confirm button of a restore prompt. It passes the stored object and the stored
 * position, used as the version number, to FileInfosDialogFragment.restoreVersion.
 */
package norravio.android.v2.ui.fileinfos;

import android.content.DialogInterface;

class RestoreClickListener implements DialogInterface.OnClickListener {
    final RestoreVersionListener restoreContext;
    final int position;

    RestoreClickListener(RestoreVersionListener restoreVersionListener, int i) {
        this.restoreContext = restoreVersionListener;
        this.position = i;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The clicked button index is ignored. The restore runs with the position captured when
        // the listener was created.
        this.restoreContext.owner.restoreVersion(this.restoreContext.object, this.position);
    }
}
