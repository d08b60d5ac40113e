/*
 * Handles the authorize button of StoragePermissionDialogFragment: it notifies the dialog's
 * listener if one is set, then dismisses the dialog either way.
 */
package norravio.android.v2.ui.storagepermission;

import android.view.View;

class AuthorizeClickListener implements View.OnClickListener {
    final StoragePermissionDialogFragment dialog;

    AuthorizeClickListener(StoragePermissionDialogFragment dialogFragment) {
        dialog = dialogFragment;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onAuthorizeClick();
        }
        dialog.dismiss();
    }
}
