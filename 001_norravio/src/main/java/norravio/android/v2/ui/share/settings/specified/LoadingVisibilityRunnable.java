/*
 * Shows or hides the loading state of a loading layout when run; setLoadingIndicator posts it so
 * the change runs on the UI thread.
 */
package norravio.android.v2.ui.share.settings.specified;

import norravio.android.widget.LoadingLayout;

class LoadingVisibilityRunnable implements Runnable {

    final SpecifiedUsersFragment fragment;
    final LoadingLayout layout;
    final boolean visible;

    LoadingVisibilityRunnable(SpecifiedUsersFragment fragment, LoadingLayout layout, boolean visible) {
        this.fragment = fragment;
        this.layout = layout;
        this.visible = visible;
    }

    @Override
    public void run() {
        // true sets STATUS_LOADING and false sets STATUS_NORMAL.
        layout.setStatus(visible ? LoadingLayout.STATUS_LOADING : LoadingLayout.STATUS_NORMAL);
    }
}
