/*
 * Shows the detector's message dialog, with fixed title and content strings saying the server
 * cannot perform the update, whenever its view is clicked.
 */
package norravio.android;

import android.view.View;

class FavUpdateFailClickListener implements View.OnClickListener {
    final FavUpdateFailReasonDetector detector;

    FavUpdateFailClickListener(FavUpdateFailReasonDetector favUpdateFailReasonDetector) {
        this.detector = favUpdateFailReasonDetector;
    }

    @Override
    public void onClick(View view) {
        this.detector.showMessageDialog(R.string.can_not_update_by_server_dialog_title, R.string.can_not_update_by_server_dialog_content);
    }
}
