/*
 * Turns off camera auto-upload in the app preferences, then ends the upload activity with result
 * code 0, which Android reads as cancelled.
 */
package norravio.android;

import android.view.View;

class CameraUploadCancelListener implements View.OnClickListener {
    final NorravioCameraUpload cameraUpload;

    CameraUploadCancelListener(NorravioCameraUpload cameraUpload) {
        this.cameraUpload = cameraUpload;
    }

    @Override
    public void onClick(View v) {
        AppPreferences.getInstance().setCameraAutoUpload(false);
        this.cameraUpload.setResult(0);
        this.cameraUpload.finish();
    }
}
