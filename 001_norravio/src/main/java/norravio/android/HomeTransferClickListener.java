/*
 * Forwards a tap on the transfer tab to the transfer tasks fragment at slot 5, if that fragment
 * exists.
 */
package norravio.android;

import android.view.View;

import norravio.android.v2.ui.transtasks.TransferTasksFragment;

class HomeTransferClickListener implements View.OnClickListener {

    final NorravioHome home;

    HomeTransferClickListener(NorravioHome norravioHome) {
        home = norravioHome;
    }

    @Override
    public void onClick(View v) {
        // Slot 5 may still be empty. In that case the tap is ignored instead of failing.
        if (home.fragments.get(5) != null) {
            TransferTasksFragment fileTransportFragment = (TransferTasksFragment) home.fragments.get(5);
            fileTransportFragment.onTabClicked();
        }
    }
}
