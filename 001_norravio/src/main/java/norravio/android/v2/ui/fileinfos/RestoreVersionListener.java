/*
 * Asks for confirmation before a version is restored. It builds an AlertDialog whose message
 * includes the version number and attaches a RestoreClickListener, holding this listener and the
 * version, to the positive button. The cancel button has a null listener, so it only closes the
 * dialog.
 */
package norravio.android.v2.ui.fileinfos;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import norravio.android.R;
import norravio.android.dao.NorravioObject;

class RestoreVersionListener implements VersionActionListener {
    final NorravioObject object;
    final FileInfosDialogFragment owner;

    RestoreVersionListener(FileInfosDialogFragment owner, NorravioObject object) {
        this.owner = owner;
        this.object = object;
    }

    @Override
    public void onVersionAction(final View v, final int version) {
        new AlertDialog.Builder(owner.getContext())
                .setTitle(R.string.restore_file)
                .setMessage(owner.getContext().getString(R.string.sure_to_restore_version, version))
                .setPositiveButton(R.string.objecteventlist_operation_restore, new RestoreClickListener(this, version))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
