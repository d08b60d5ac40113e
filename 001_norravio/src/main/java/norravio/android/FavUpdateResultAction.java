/*
 * Rx step that shows the remote server state on the detector for the update outcome. On failure it
 * throws IllegalStateException, so downstream subscribers receive an error.
 */
package norravio.android;

import norravio.android.utils.ByteUtils;
import rx.functions.Action1;

class FavUpdateResultAction implements Action1<Boolean> {
    final FavUpdateFailReasonDetector detector;

    FavUpdateResultAction(FavUpdateFailReasonDetector detector) {
        this.detector = detector;
    }

    @Override
    public void call(Boolean isUpdateSuccess) {
        detector.showRemoteServerState(isUpdateSuccess.booleanValue());
        if (!isUpdateSuccess) {
            throw new IllegalStateException(ByteUtils.unscramble(""));
        }
    }
}
