/*
 * A click handler that starts the detector's check on each tap of the view it is set on.
 */
package norravio.android;

import android.view.View;

class DetectClickListener implements View.OnClickListener {
    final FavUpdateFailReasonDetector detector;

    DetectClickListener(FavUpdateFailReasonDetector detector) {
        this.detector = detector;
    }

    @Override
    public void onClick(View v) {
        detector.runDetection();
    }
}
