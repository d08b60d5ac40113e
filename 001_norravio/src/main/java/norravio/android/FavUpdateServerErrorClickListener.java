/*
 * Click handler that passes the can-not-update-by-server dialog title and content strings to
 * access$6200 on the detector, with no detector state consulted.
 */
package norravio.android;

import android.view.View;

class FavUpdateServerErrorClickListener implements View.OnClickListener {
    final FavUpdateFailReasonDetector detector;

    FavUpdateServerErrorClickListener(FavUpdateFailReasonDetector detector) {
        this.detector = detector;
    }

    @Override
    public void onClick(View v) {
        FavUpdateFailReasonDetector.access$6200(detector, R.string.can_not_update_by_server_dialog_title,
                R.string.can_not_update_by_server_dialog_content);
    }
}
