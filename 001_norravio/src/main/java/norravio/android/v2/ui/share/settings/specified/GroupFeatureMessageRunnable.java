/*
 * Puts a loading layout into its failed state with the group-related-features message; showSnack
 * queues it with View.post so the change runs on the layout's UI thread.
 */
package norravio.android.v2.ui.share.settings.specified;

import norravio.android.R;
import norravio.android.widget.LoadingLayout;

class GroupFeatureMessageRunnable implements Runnable {

    final SpecifiedUsersFragment fragment;
    final LoadingLayout layout;

    GroupFeatureMessageRunnable(SpecifiedUsersFragment fragment, LoadingLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void run() {
        // The message text is set before the status changes.
        layout.setFailedTextResource(R.string.msg_group_related_features);
        layout.setStatus(LoadingLayout.STATUS_FAILED);
    }
}
