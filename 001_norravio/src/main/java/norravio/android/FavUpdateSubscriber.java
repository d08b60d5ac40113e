/*
 * Subscriber at the end of the favourite-update chain. It logs each Boolean it receives and makes
 * the detector's button visible again when the stream ends. Completion and error both restore the
 * button, so the button returns whether the work succeeds or fails.
 */
package norravio.android;

import android.view.View;

import com.bumptech.glide.i.i.k;

import norravio.android.utils.Logger;
import norravio.android.utils.VersionUtils;
import rx.Subscriber;

class FavUpdateSubscriber extends Subscriber<Boolean> {

    final FavUpdateFailReasonDetector detector;

    FavUpdateSubscriber(FavUpdateFailReasonDetector detector) {
        this.detector = detector;
    }

    @Override
    public void onCompleted() {
        Logger.verbose(FavUpdateFailReasonDetector.TAG, VersionUtils.decode(""));
        detector.detectButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Throwable e) {
        // Logs the full stack trace of the failure before restoring the button.
        Logger.verbose(FavUpdateFailReasonDetector.TAG,
                new StringBuilder().insert(0, k.H(""))
                        .append(Logger.getStackTrace(e))
                        .toString());
        detector.detectButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNext(Boolean hasAnyPathFailedToRefresh) {
        Logger.verbose(FavUpdateFailReasonDetector.TAG,new StringBuilder().insert(0, VersionUtils.decode(""))
                .append(hasAnyPathFailedToRefresh).toString());
    }
}
