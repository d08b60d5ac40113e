/*
 * Runnable that switches a loading layout to status 2 and shows a hint message about group-related
 * features. It can be handed off and run at a later point.
 */
package norravio.android.v2.ui.share.settings.specified;

import norravio.android.R;
import norravio.android.widget.LoadingLayout;

class GroupHintRunnable implements Runnable {
    final SpecifiedUsersFragment owner;
    final LoadingLayout          layout;

    GroupHintRunnable(SpecifiedUsersFragment specifiedUsersFragment, LoadingLayout layout) {
        this.owner = specifiedUsersFragment;
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.setEmptyTextResource(R.string.msg_group_related_features);
        layout.setStatus(2);
    }
}
