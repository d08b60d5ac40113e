/*
 * Upload tap for the send screen. If the target folder is read-only, a toast that names the folder
 * explains the refusal; otherwise the upload starts. The permission check runs on every tap,
 * before any upload work.
 */
package norravio.android;

import android.view.View;

import norravio.android.utils.ToastUtils;

class SendToNorravioClickListener implements View.OnClickListener {
    final SendToNorravio sendToNorravio;

    SendToNorravioClickListener(SendToNorravio sendToNorravio) {
        this.sendToNorravio = sendToNorravio;
    }

    @Override
    public void onClick(View v) {
        if (sendToNorravio.targetFolder.getPermission().isReadOnly()) {
            SendToNorravio sendToNorravio = this.sendToNorravio;
            ToastUtils.showToast(sendToNorravio, sendToNorravio.getString(
                    R.string.upload_files_failed_to_upload_by_permission_read_only,
                    sendToNorravio.targetFolder.getDisplayName()));
        } else {
            this.sendToNorravio.startUpload();
        }
    }
}
