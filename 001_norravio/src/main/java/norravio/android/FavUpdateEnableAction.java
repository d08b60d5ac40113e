/*
 * Records on the detector whether the network is enabled and, when it is not, asks the detector to
 * show the no-network state.
 */
package norravio.android;

import rx.functions.Action1;

class FavUpdateEnableAction implements Action1<Boolean> {
    final FavUpdateFailReasonDetector detector;

    FavUpdateEnableAction(FavUpdateFailReasonDetector detector) {
        this.detector = detector;
    }

    @Override
    public void call(Boolean isEnabled) {
        detector.setNetworkAvailable(isEnabled.booleanValue());
        if (!isEnabled) {
            detector.showNoNetwork();
        }
    }
}
