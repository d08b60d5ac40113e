/*
 * Rx step that first shows the connectivity result on the detector. It then stops the chain by
 * throwing IllegalStateException when the check returned false.
 */
package norravio.android;

import norravio.android.helper.text.Unscrambler;

import rx.functions.Action1;

class FavUpdateCheckedAction implements Action1<Boolean> {
    FavUpdateCheckedAction(FavUpdateFailReasonDetector failReasonDetector) {
        detector = failReasonDetector;
    }

    @Override
    public void call(Boolean ignore) {
        // The state is shown before the throw, so a failed check still updates the display.
        detector.showConnectToServerState(ignore);
        if (!ignore) {
            throw new IllegalStateException(Unscrambler.unscramble(""));
        }
    }

    final FavUpdateFailReasonDetector detector;
}
