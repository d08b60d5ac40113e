/*
 * Click handler that opens the detector's message dialog, saying the server could not be reached
 * and asking to check the router's internet access.
 */
package norravio.android;

import android.view.View;

class FavUpdateRetryClickListener implements View.OnClickListener {
    final FavUpdateFailReasonDetector detector;

    FavUpdateRetryClickListener(FavUpdateFailReasonDetector detector) {
        this.detector = detector;
    }

    @Override
    public void onClick(View v) {
        detector.showMessageDialog( R.string.unable_to_connect_to_server,
                R.string.please_check_wireless_router_has_access_the_internet);
    }
}
