/*
 * Receives the team-groups result for one group id and passes it to the presenter's view, treating
 * the default id as the top-level load. A server error with the "UnAuthorized" code shows an alert
 * with the server's detail message. Every other error goes to the presenter's handleError.
 */
package norravio.android.v2.ui.share.settings.specified;

import norravio.android.utils.CollectionUtils;
import norravio.android.v2.data.TeamGroups;
import norravio.android.v2.data.remote.api.ServerException;
import norravio.android.v2.ui.share.ShareConstants;

import rx.Observer;

class GroupsObserver implements Observer<TeamGroups> {
    final SpecifiedUsersPresenterImpl presenter;
    final Long                        groupId;

    GroupsObserver(SpecifiedUsersPresenterImpl specifiedUsersPresenterImpl, Long groupId) {
        this.presenter = specifiedUsersPresenterImpl;
        this.groupId = groupId;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ServerException) {
            final ServerException exception = (ServerException) e;
            final String errorCode = exception.getErrorCode();
            final String errorMsg = exception.getDetailMsg();
            // Only "UnAuthorized" returns early; any other code falls through to handleError
            // below.
            switch (errorCode) {
                case "UnAuthorized":
                    presenter.view.showAlert(errorMsg);
                    return;
            }
        }

        presenter.handleError(e);
    }

    @Override
    public void onNext(TeamGroups teamGroups) {
        // For the default id, a result with no subgroups and no members shows the empty state and
        // leaves refreshing as it was. Otherwise the groups are shown and refreshing stops. For
        // any other id, the groups are shown only.
        if (groupId.equals(ShareConstants.DEFAULT_ID)) {
            if (CollectionUtils.isEmpty(teamGroups.getSubGroups())
                && CollectionUtils.isEmpty(teamGroups.getMembers())) {
                presenter.view.showEmptyState();
                return;
            }
            presenter.view.showGroups(groupId, teamGroups);
            presenter.view.setRefreshing(false);
        } else {
            presenter.view.showGroups(groupId, teamGroups);
        }
    }
}
