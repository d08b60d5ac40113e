/*
 * Click listener that, whichever view was clicked, asks the detector to show the
 * cannot-connect-to-server message with a hint to check the router's internet access.
 */
package norravio.android;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final FavUpdateFailReasonDetector detector;

    RetryClickListener(FavUpdateFailReasonDetector detector) {
        this.detector = detector;
    }

    @Override
    public void onClick(View view) {
        detector.showMessageDialog(R.string.unable_to_connect_to_server, R.string.please_check_wireless_router_has_access_the_internet);
    }
}
