/*
 * Combines two boolean RxJava values into one that is true only when the first is true and the
 * second false, e.g. (true, false) gives true.
 */
package norravio.android.v2.ui.share.settings.scope;

import rx.functions.Func2;

class InTeamNotSharedCombiner implements Func2<Boolean, Boolean, Boolean> {
    final ShareScopePresenterImpl presenter;

    InTeamNotSharedCombiner(ShareScopePresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public Boolean call(Boolean isInTeam, Boolean shareOutOfTeam) {
        return isInTeam && !shareOutOfTeam;
    }
}
