/*
 * Receives the team-groups result for one teamId and sends it to the presenter's view. A top-level
 * load (DEFAULT_ID) shows the empty screen when there are neither sub-groups nor members.
 * Otherwise it fills the tree and hides the loading indicator. A child load only adds rows. A
 * ServerException with code "UnAuthorized" becomes a snack; every other error goes to
 * presenter.onError.
 */
package norravio.android.v2.ui.share.settings.specified;

import norravio.android.utils.CollectionUtils;
import norravio.android.v2.data.TeamGroups;
import norravio.android.v2.data.remote.api.ServerException;
import norravio.android.v2.ui.share.ShareConstants;

import rx.Observer;

class TeamGroupsObserver implements Observer<TeamGroups> {

    final SpecifiedPresenter presenter;
    final Long teamId;

    TeamGroupsObserver(SpecifiedPresenter presenter, Long teamId) {
        this.presenter = presenter;
        this.teamId = teamId;
    }

    /**
     * Each onNext already updates the view, so completion has nothing left to do.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ServerException) {
            ServerException se = (ServerException) e;
            String errorCode = se.getErrorCode();
            String detailMsg = se.getDetailMsg();
            switch (errorCode) {
                case "UnAuthorized":
                    // The method returns so this error is not also passed to the generic handler
                    // below.
                    presenter.view.showSnack(detailMsg);
                    return;
                default:
                    break;
            }
        }
        presenter.onError(e);
    }

    @Override
    public void onNext(TeamGroups teamGroups) {
        // Only the top-level load turned on the loading indicator in ShowLoadingOnSubscribe, so
        // only it switches the indicator off or shows the empty screen.
        if (teamId.equals(ShareConstants.DEFAULT_ID)) {
            if (CollectionUtils.isCollectionEmpty(teamGroups.getSubGroups())
                    && CollectionUtils.isCollectionEmpty(teamGroups.getMembers())) {
                presenter.view.showEmpty();
            } else {
                presenter.view.showTeamGroups(teamId, teamGroups);
                // The indicator is cleared after the tree is filled.
                presenter.view.setLoadingIndicator(false);
            }
        } else {
            // Child loads never turned on the indicator, so they leave it alone.
            presenter.view.showTeamGroups(teamId, teamGroups);
        }
    }
}
