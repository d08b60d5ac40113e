/*
 * Click handler that reports success to the host activity with RESULT_OK, finishes that activity
 * and dismisses the camera upload dialog.
 */
package norravio.android.fragment;

import android.app.Activity;
import android.view.View;

class FinishClickListener implements android.view.View.OnClickListener {
  FinishClickListener(CameraUploadDialogFragment cameraUploadDialogFragment) {
    this.fragment = cameraUploadDialogFragment;
  }

  public void onClick(View view) {
    // The result is set before finish so the result is in place when the activity closes.
    fragment.getActivity().setResult(Activity.RESULT_OK);
    fragment.getActivity().finish();
    fragment.dismiss();
  }

  final CameraUploadDialogFragment fragment;
}
