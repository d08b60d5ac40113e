/*
 * Rx completion action that first hides the detector's progress indicator and then ends its
 * detection.
 */
package norravio.android;

import rx.functions.Action0;

class FavUpdateFailAction implements Action0 {
    final FavUpdateFailReasonDetector detector;

    FavUpdateFailAction(FavUpdateFailReasonDetector detector) {
        this.detector = detector;
    }

    @Override
    public void call() {
        detector.dismissProgress();
        detector.finishDetection();
    }
}
