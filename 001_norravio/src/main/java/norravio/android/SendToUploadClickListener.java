/*
 * Starts the upload when the target directory is writable. If the directory's permission is
 * read-only, it shows a message naming the directory's display name and does not upload; the
 * permission is checked again on every click.
 */
package norravio.android;

import android.view.View;

import norravio.android.utils.ToastUtils;

class SendToUploadClickListener implements View.OnClickListener {
    final SendToNorravio sendTo;

    SendToUploadClickListener(SendToNorravio sendToNorravio) {
        this.sendTo = sendToNorravio;
    }

    @Override
    public void onClick(View view) {
        if (this.sendTo.dirPath.getPermission().isReadOnly()) {
            SendToNorravio sendToNorravio = this.sendTo;
            ToastUtils.showMessage(sendToNorravio, sendToNorravio.getString(R.string.upload_files_failed_to_upload_by_permission_read_only, new Object[]{this.sendTo.dirPath.getDisplayName()}));
            return;
        }
        this.sendTo.startUpload();
    }
}
