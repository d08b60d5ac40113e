/*
 * Non-cancelable dialog fragment that shows the camera upload layout without a title bar. Its
 * known button hands control to a FinishClickListener bound to this fragment.
 */
package norravio.android.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.DialogFragmentEx;

import norravio.android.R;

public class CameraUploadDialogFragment extends DialogFragmentEx {


    public static CameraUploadDialogFragment newInstance() {
        return new CameraUploadDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With cancelable off, back presses and outside touches do not close the dialog, so the
        // known button is the way out that this code wires.
        setCancelable(false);
        View dialogView = inflater.inflate(R.layout.camera_upload_dialog, container);
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // The title feature is requested before the returned view is placed in the dialog window,
        // because requesting window features after content is set throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        Button button = (Button) dialogView.findViewById(R.id.known);
        button.setOnClickListener(new FinishClickListener(this));
        return dialogView;
    }
}
