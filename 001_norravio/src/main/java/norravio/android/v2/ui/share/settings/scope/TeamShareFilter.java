/*
 * An Rx combiner that yields true only when the first flag is true and the second, out of team, is
 * false.
 */
package norravio.android.v2.ui.share.settings.scope;

import rx.functions.Func2;

class TeamShareFilter implements Func2<Boolean, Boolean, Boolean> {


    final ShareScopePresenter presenter;

    TeamShareFilter(ShareScopePresenter shareScopePresenter) {
        this.presenter = shareScopePresenter;
    }

    @Override
    public Boolean call(Boolean in, Boolean outOfTeam) {
        // A null argument throws NullPointerException on unboxing. For example, (true, false)
        // gives true and (true, true) gives false.
        return in && !outOfTeam;
    }
}
