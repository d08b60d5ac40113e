/*
 * Forwards every click on the attached view to the detector's handleButtonClick; the detector
 * reference is the listener's only state.
 */
package norravio.android;

import android.view.View;

class DetectorClickListener implements View.OnClickListener {
    final FavUpdateFailReasonDetector self;

    DetectorClickListener(FavUpdateFailReasonDetector favUpdateFailReasonDetector) {
        this.self = favUpdateFailReasonDetector;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.self.handleButtonClick();
    }
}
