/*
 * Subscriber for the combined team flag: true has the presenter's view draw the team-group layout,
 * false the ACL radio layout, each with the presenter's current PubObject.
 */
package norravio.android.v2.ui.share.settings.scope;

import rx.functions.Action1;

class ShareScopeUpdater implements Action1<Boolean> {

    final ShareScopePresenterImpl presenter;

    ShareScopeUpdater(ShareScopePresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Boolean isInTeam) {
        if (isInTeam) {
            presenter.view.showTeamGroups(presenter.pubObject);
        }
        else {
            presenter.view.showAclScope(presenter.pubObject);
        }
    }
}
