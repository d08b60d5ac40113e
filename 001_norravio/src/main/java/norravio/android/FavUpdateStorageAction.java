/*
 * Passes the available byte count to the detector, with a flag that is true only above zero, so 0
 * bytes reports false.
 */
package norravio.android;

import rx.functions.Action1;

class FavUpdateStorageAction implements Action1<Long> {
    final FavUpdateFailReasonDetector detector;

    FavUpdateStorageAction(FavUpdateFailReasonDetector detector) {
        this.detector = detector;
    }

    @Override
    public void call(Long availableBytes) {
        detector.showExternalMemoryState(availableBytes, availableBytes > 0);
    }
}
