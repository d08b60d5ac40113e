/*
 * Shows the transfer-tasks guide dialog when clicked, using the title string and the guide
 * drawable from resources.
 */
package norravio.android.v2.ui.transtasks;

import android.view.View;

import norravio.android.R;
import norravio.android.fragment.GuideDialogFragment;

class GuideClickListener implements View.OnClickListener {

    final TransferTasksFragment fragment;

    GuideClickListener(TransferTasksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A null fragment manager means the fragment is not attached, so the click does nothing.
        if (fragment.getFragmentManager() == null) {
            return;
        }

        GuideDialogFragment dialog = GuideDialogFragment.newInstance(
                fragment.getString(R.string.transfer_tasks_guide_title),
                null,
                R.drawable.transfer_tasks_guide);
        // The tag names the dialog inside the fragment manager so it can be found there later.
        dialog.show(fragment.getFragmentManager(), "transfer_tasks_guide");
    }
}
