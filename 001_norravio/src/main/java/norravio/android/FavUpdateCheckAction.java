/*
 * Rx step that reports network availability to the detector. When the network is unavailable it
 * throws IllegalStateException, so the stream errors out instead of continuing.
 */
package norravio.android;

import norravio.android.utils.json.JsonStrings;
import rx.functions.Action1;

class FavUpdateCheckAction implements Action1<Boolean> {
    final FavUpdateFailReasonDetector detector;

    FavUpdateCheckAction(FavUpdateFailReasonDetector detector) {
        this.detector = detector;
    }

    @Override
    public void call(Boolean isAvailable) {
        detector.showNetworkState(isAvailable);
        if (!isAvailable) {
            throw new IllegalStateException(JsonStrings.decode(""));
        }
    }
}
