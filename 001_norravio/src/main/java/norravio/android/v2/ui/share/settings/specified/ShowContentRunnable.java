/*
 * Sets a loading layout to its empty status when run; showEmpty posts it to the layout so the
 * change runs on the UI thread.
 */
package norravio.android.v2.ui.share.settings.specified;

import norravio.android.widget.LoadingLayout;

class ShowContentRunnable implements Runnable {

    final SpecifiedUsersFragment fragment;
    final LoadingLayout layout;

    ShowContentRunnable(SpecifiedUsersFragment fragment, LoadingLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.setStatus(LoadingLayout.STATUS_EMPTY);
    }
}
