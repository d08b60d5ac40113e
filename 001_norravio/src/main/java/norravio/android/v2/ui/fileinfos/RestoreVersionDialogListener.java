/*
 * Asks the user to confirm restoring a file version. A click opens a dialog whose message includes
 * the clicked position value. Confirming hands that value to ConfirmClickListener, and cancel just
 * closes the dialog.
 */
package norravio.android.v2.ui.fileinfos;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import norravio.android.R;
import norravio.android.dao.NorravioObject;

class RestoreVersionDialogListener implements ItemClickListener {

  final FileInfoBaseFragment fragment;
  final NorravioObject norravioObject;

  RestoreVersionDialogListener(FileInfoBaseFragment fragment, NorravioObject norravioObject) {
    this.fragment = fragment;
    this.norravioObject = norravioObject;
  }

  @Override public void onItemClick(View view, int position) {
    new AlertDialog.Builder(fragment.getContext())
        .setTitle(R.string.restore_file)
        .setMessage(fragment.getContext().getString(R.string.sure_to_restore_version, position))
        .setPositiveButton(R.string.objecteventlist_operation_restore,
            new ConfirmClickListener(this, position))
        .setNegativeButton(R.string.cancel, null)
        .show();
  }
}
