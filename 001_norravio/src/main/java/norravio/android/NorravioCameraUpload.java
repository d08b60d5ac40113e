/*
 * Screen with confirm and cancel buttons for camera auto-upload. On every resume it builds a new
 * PhotoBucketReceiver for the sync photo bucket and hands its events to CameraUploadListener. In
 * onPause that receiver is unregistered from LocalBroadcastManager.
 */
package norravio.android;

import android.os.Bundle;
import android.widget.Button;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import norravio.android.receiver.PhotoBucketReceiver;
import norravio.android.receiver.PhotoBucketReceiverBuilder;
import norravio.android.widget.NsSecurityActionBarActivity;

public class NorravioCameraUpload extends NsSecurityActionBarActivity {

    private static final String DIALOG_CAMERA_UPLOAD = "dialog_camera_upload";
    private PhotoBucketReceiver photoBucketReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_upload);
        setTitle(getString(R.string.camera_auto_upload));
        ((Button) findViewById(R.id.camera_upload)).setOnClickListener(new CameraUploadConfirmListener(this));
        ((Button) findViewById(R.id.cancel)).setOnClickListener(new CameraUploadCancelListener(this));
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // A fresh receiver is built each time fragments resume. This pairs with the unregister in
        // onPause.
        photoBucketReceiver = new PhotoBucketReceiverBuilder()
                                    .withSyncPhotoBucket()
                                    .build(this);
        photoBucketReceiver.setListener(new CameraUploadListener(this, this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (photoBucketReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(photoBucketReceiver);
        }
    }

}
