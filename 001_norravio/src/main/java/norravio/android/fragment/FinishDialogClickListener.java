/*
 * On click, sets the hosting activity's result to OK, finishes that activity and dismisses the
 * camera upload dialog.
 */
package norravio.android.fragment;

import android.app.Activity;
import android.view.View;

class FinishDialogClickListener implements View.OnClickListener {
    final CameraUploadDialogFragment fragment;

    FinishDialogClickListener(CameraUploadDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        // The result must be set before finish() so the caller receives it.
        fragment.getActivity().setResult(Activity.RESULT_OK);
        fragment.getActivity().finish();
        fragment.dismiss();
    }
}
