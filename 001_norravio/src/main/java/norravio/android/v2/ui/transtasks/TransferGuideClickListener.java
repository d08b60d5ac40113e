/*
 * Click handler that shows the transfer tasks guide dialog, built from a title string and a guide
 * drawable, under the tag "transfer_tasks_guide" in the fragment's manager.
 */
package norravio.android.v2.ui.transtasks;

import android.view.View;

import norravio.android.R;
import norravio.android.fragment.GuideDialogFragment;

class TransferGuideClickListener implements View.OnClickListener {
    private final TransTasksFragment fragment;

    TransferGuideClickListener(TransTasksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Without a fragment manager the dialog cannot be shown, so the click is dropped.
        if (fragment.getFragmentManager() == null) {
            return;
        }

        GuideDialogFragment.newInstance(fragment.getString(R.string.transfer_tasks_guide_title),
                null, R.drawable.transfer_tasks_guide)
                .show(fragment.getFragmentManager(), "transfer_tasks_guide");
    }
}
