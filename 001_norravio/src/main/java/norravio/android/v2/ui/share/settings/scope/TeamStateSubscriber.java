/*
 * Reacts to each team-membership value by telling the presenter's view to show either the team
 * view or the anyone view for the presenter's pubObject.
 */
package norravio.android.v2.ui.share.settings.scope;

import rx.functions.Action1;

class TeamStateSubscriber implements Action1<Boolean> {
    final ShareScopePresenterImpl presenter;

    TeamStateSubscriber(ShareScopePresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Boolean inTeam) {
        if (inTeam) {
            presenter.view.showTeamView(presenter.pubObject);
        } else {
            presenter.view.showAnyoneView(presenter.pubObject);
        }
    }
}
