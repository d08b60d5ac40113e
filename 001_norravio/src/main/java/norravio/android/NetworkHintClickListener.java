/*
 * On click, shows a message dialog about the missing connection. It picks Wi-Fi wording or general
 * network wording from the detector's favoriteWifiOnly flag, the same flag the network check uses.
 */
package norravio.android;

import android.view.View;

class NetworkHintClickListener implements View.OnClickListener {
    NetworkHintClickListener(FavUpdateFailReasonDetector failReasonDetector) {
        detector = failReasonDetector;
    }

    @Override
    public void onClick(View v) {
        // The title and body are chosen from the same flag, so the two always match.
        int title = detector.favoriteWifiOnly
            ? R.string.no_wifi_network
            : R.string.no_network;
        int content = detector.favoriteWifiOnly
            ? R.string.please_enable_wifi_and_connect_to_wireless_router
            : R.string.please_enable_network_and_connect_to_wireless_router;
        detector.showMessageDialog(title, content);
    }

    final FavUpdateFailReasonDetector detector;
}
