/*
 * Builds an intent whose action comes from AsyncRunner.decodeString and whose data is a URI parsed
 * from PlanConstants.xorDecode. It starts the intent through the dialog, shows a no-market toast
 * if starting fails, and dismisses the dialog either way.
 */
package norravio.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import norravio.android.R;
import norravio.android.i.i.AsyncRunner;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.constants.PlanConstants;

class MarketClickListener implements View.OnClickListener {
    final MarketDialogFragment dialog;

    MarketClickListener(MarketDialogFragment dialogFragment) {
        dialog = dialogFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(AsyncRunner.decodeString(""), Uri.parse(PlanConstants.xorDecode("")));
        // Starting can throw when no activity handles the intent. Catching it keeps the click from
        // crashing and still lets the dismissal run.
        try {
            dialog.startActivity(intent);
        } catch (Exception ex) {
            ToastUtils.showToast(dialog.getActivity(), R.string.no_app_market);
        }
        dialog.dismiss();
    }
}
