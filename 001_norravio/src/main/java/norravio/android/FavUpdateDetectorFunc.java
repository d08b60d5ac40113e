/*
 * Reports whether the network fits the detector's settings. When wifiOnly is set, only a Wi-Fi
 * connection counts; otherwise any available network does. The Void input is ignored.
 */
package norravio.android;

import android.content.Context;

import norravio.android.utils.NetworkUtils;

import rx.functions.Func1;

class FavUpdateDetectorFunc implements Func1<Void, Boolean> {
    final FavUpdateFailReasonDetector detector;

    FavUpdateDetectorFunc(FavUpdateFailReasonDetector detector) {
        this.detector = detector;
    }

    @Override
    public Boolean call(Void input) {
        if (detector.wifiOnly) {
            return NetworkUtils.isWifiConnected((Context) detector.context);
        }
        return NetworkUtils.isNetworkAvailable(detector.context);
    }
}
