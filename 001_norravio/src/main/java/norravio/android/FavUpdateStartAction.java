/*
 * When called, it resets the detector's views and then removes the click listeners from its
 * results, in that order.
 */
package norravio.android;

import rx.functions.Action0;

class FavUpdateStartAction implements Action0 {
    final FavUpdateFailReasonDetector detector;

    FavUpdateStartAction(FavUpdateFailReasonDetector detector) {
        this.detector = detector;
    }

    @Override
    public void call() {
        detector.resetViews();
        detector.clearResultClickListeners();
    }
}
