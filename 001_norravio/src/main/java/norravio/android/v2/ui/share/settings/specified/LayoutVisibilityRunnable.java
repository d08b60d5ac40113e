/*
 * Runnable that sets a loading layout's status from a hidden flag that is fixed at construction.
 */
package norravio.android.v2.ui.share.settings.specified;

import norravio.android.widget.LoadingLayout;

class LayoutVisibilityRunnable implements Runnable {

    final SpecifiedUsersFragment owner;
    final LoadingLayout layout;
    final boolean hidden;

    LayoutVisibilityRunnable(SpecifiedUsersFragment specifiedUsersFragment, LoadingLayout layout,
                             boolean hidden) {
        this.owner = specifiedUsersFragment;
        this.layout = layout;
        this.hidden = hidden;
    }

    @Override
    public void run() {
        // A hidden flag of true picks status 4; false picks status 0.
        layout.setStatus(hidden ? 4 : 0);
    }
}
