/*
 * Answers a tap on a version with a confirmation dialog; only the positive button passes the
 * version on to RestoreConfirmListener.
 */
package norravio.android.v2.ui.fileinfos;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import norravio.android.R;
import norravio.android.dao.NorravioObject;

class RestoreVersionHandler implements OnVersionClickListener {
    final NorravioInfoFragment fragment;
    final NorravioObject object;

    RestoreVersionHandler(NorravioInfoFragment fragment, NorravioObject object) {
        this.fragment = fragment;
        this.object = object;
    }

    @Override
    public void onVersionClick(View v, int version) {
        // The version number is formatted into the message. The negative button has no listener,
        // so it only closes the dialog.
        new AlertDialog.Builder(fragment.getContext())
                .setTitle(R.string.restore_file)
                .setMessage(fragment.getContext().getString(R.string.sure_to_restore_version, version))
                .setPositiveButton(
                        R.string.objecteventlist_operation_restore, new RestoreConfirmListener(this, version))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
