/*
 * Toggles pause on the transfer-tasks fragment held in slot 5 of the home screen's fragments.
 */
package norravio.android;

import android.view.View;

import norravio.android.v2.ui.transtasks.TransTasksFragment;

class HomeActionClickListener implements View.OnClickListener {
    final NorravioHome home;

    HomeActionClickListener(NorravioHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        // Does nothing if that slot has no fragment yet. If it has one, it is cast to
        // TransTasksFragment.
        if (this.home.fragments.get(5) != null) {
            ((TransTasksFragment) this.home.fragments.get(5)).togglePause();
        }
    }
}
