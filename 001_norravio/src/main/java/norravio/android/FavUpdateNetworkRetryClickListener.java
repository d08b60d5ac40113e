/*
 * Click handler that calls access$6200 on the detector with a title and message chosen by
 * wifiOnly: the no-Wi-Fi pair when set, otherwise the general no-network pair.
 */
package norravio.android;

import android.view.View;

class FavUpdateNetworkRetryClickListener implements View.OnClickListener {
    final FavUpdateFailReasonDetector detector;

    FavUpdateNetworkRetryClickListener(FavUpdateFailReasonDetector detector) {
        this.detector = detector;
    }

    @Override
    public void onClick(View v) {
        FavUpdateFailReasonDetector.access$6200(detector,
                detector.wifiOnly ? R.string.no_wifi_network : R.string.no_network,
                detector.wifiOnly ? R.string.please_enable_wifi_and_connect_to_wireless_router
                        : R.string.please_enable_network_and_connect_to_wireless_router);
    }
}
