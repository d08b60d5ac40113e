/*
 * On a click, turns camera upload off in AccountManager2, then closes the upload screen with
 * result code 0, which is Activity.RESULT_CANCELED.
 */
package norravio.android;

import android.view.View;

class CameraUploadCancelClickListener implements View.OnClickListener {
    final NorravioCameraUpload upload;

    CameraUploadCancelClickListener(NorravioCameraUpload upload) {
        this.upload = upload;
    }

    @Override
    public void onClick(View v) {
        AccountManager2.getInstance().setUploadEnabled(false);
        upload.setResult(0);
        upload.finish();
    }
}
