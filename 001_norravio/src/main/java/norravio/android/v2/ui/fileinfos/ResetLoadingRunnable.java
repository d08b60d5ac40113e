/*
 * Runnable that sets the held LoadingLayout to state 0 when it runs, so whatever queue runs it
 * decides when the reset happens.
 */
package norravio.android.v2.ui.fileinfos;

import norravio.android.widget.LoadingLayout;

class ResetLoadingRunnable implements Runnable {
    final DirectoryFragment presenter;
    final LoadingLayout layout;

    ResetLoadingRunnable(DirectoryFragment presenter, LoadingLayout layout) {
        this.presenter = presenter;
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.showState(0);
    }
}
