/*
 * Rx function that ignores its input and reports connectivity for the favorites update. It checks
 * for Wi-Fi when the detector's favoriteWifiOnly flag is set and for any network otherwise.
 */
package norravio.android;


import norravio.android.utils.ConnectionUtils;

import rx.functions.Func1;

class FavUpdateNetworkCheck implements Func1<Void, Boolean> {
    FavUpdateNetworkCheck(FavUpdateFailReasonDetector failReasonDetector) {
        detector = failReasonDetector;
    }

    @Override
    public Boolean call(Void ignore) {
        // For example, with the flag set on mobile data, the result is false.
        return detector.favoriteWifiOnly
            ? ConnectionUtils.isWifiConnected(detector.context)
            : ConnectionUtils.isNetworkConnected(detector.context);
    }

    final FavUpdateFailReasonDetector detector;
}
