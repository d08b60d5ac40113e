/*
 * Runnable that sets the given loading layout to status 1 each time it runs.
 */
package norravio.android.v2.ui.share.settings.specified;

import norravio.android.widget.LoadingLayout;

class LoadingStateRunnable implements Runnable {
    final SpecifiedUsersFragment owner;
    final LoadingLayout          layout;

    LoadingStateRunnable(SpecifiedUsersFragment specifiedUsersFragment, LoadingLayout layout) {
        this.owner = specifiedUsersFragment;
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.setStatus(1);
    }
}
