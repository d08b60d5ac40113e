/*
 * Merges the two repository flags into one: true only when the user is in a team and sharing
 * outside the team is off. The stored presenter is never read.
 */
package norravio.android.v2.ui.share.settings.scope;

import rx.functions.Func2;

class TeamShareCombiner implements Func2<Boolean, Boolean, Boolean> {

    final ShareScopePresenterImpl presenter;

    TeamShareCombiner(ShareScopePresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public Boolean call(Boolean isInTeam, Boolean isShareOutOfTeam) {
        return isInTeam && !isShareOutOfTeam;
    }
}
