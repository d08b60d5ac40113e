/*
 * Passes a boolean result to the detector's LAN update state display, and shows the remote server
 * item only when that value is false.
 */
package norravio.android;

import rx.functions.Action1;

class FavUpdateResultAction2 implements Action1<Boolean> {
    final FavUpdateFailReasonDetector detector;

    FavUpdateResultAction2(FavUpdateFailReasonDetector favUpdateFailReasonDetector) {
        this.detector = favUpdateFailReasonDetector;
    }

    @Override
    public void call(Boolean bool) {
        this.detector.showLanUpdateState(bool.booleanValue());
        if (!bool.booleanValue()) {
            this.detector.showRemoteServerItem();
        }
    }
}
