/*
 * Starts fail-reason detection on the given FavUpdateFailReasonDetector each time the view it is
 * attached to is clicked.
 */
package norravio.android;

import android.view.View;

class FavUpdateFailDetectorClickListener implements View.OnClickListener {

    final FavUpdateFailReasonDetector detector;

    FavUpdateFailDetectorClickListener(FavUpdateFailReasonDetector detector) {
        this.detector = detector;
    }

    @Override
    public void onClick(View v) {
        detector.startDetection();
    }
}
