/*
 * RxJava Action0 that turns on the view's refresh indicator, but only when the request targets the
 * default top-level group id.
 */
package norravio.android.v2.ui.share.settings.specified;

import rx.functions.Action0;

import norravio.android.v2.ui.share.ShareConstants;

class ShowLoadingAction implements Action0 {

    final SpecifiedUsersPresenterImpl presenter;
    final Long                        groupId;

    ShowLoadingAction(SpecifiedUsersPresenterImpl presenter, Long groupId) {
        this.presenter = presenter;
        this.groupId = groupId;
    }

    @Override
    public void call() {
        // Sub-group loads skip this step, which matches GroupsObserver: it stops refreshing only
        // for the default id.
        if (groupId.equals(ShareConstants.DEFAULT_ID)) {
            presenter.view.setRefreshing(true);
        }
    }

}
