/*
 * Handles receiver events for the camera upload screen: a connection error shows a toast on that
 * screen, and a reset opens the camera upload dialog.
 */
package norravio.android;

import android.content.Context;

import norravio.android.fragment.CameraUploadDialogFragment;
import norravio.android.receiver.SimpleReceiverHandler;
import norravio.android.utils.ToastUtils;

class CameraUploadListener extends SimpleReceiverHandler {
    final NorravioCameraUpload upload;

    CameraUploadListener(NorravioCameraUpload upload, Context context) {
        super(context);
        this.upload = upload;
    }

    @Override
    public void onConnectionError() {
        ToastUtils.showToast(upload);
    }

    @Override
    public void onReset() {
        // The tag "dialog_camera_upload" lets the fragment manager find this dialog later by name.
        CameraUploadDialogFragment.newInstance().show(upload.getSupportFragmentManager(),
                "dialog_camera_upload");
    }
}
