/*
 * Enables the buy button only when the user is not in a team.
 */
package norravio.android.v2.ui.upgradeaccount;

import rx.functions.Action1;

class TeamStateAction implements Action1<Boolean> {
    final UpgradeAccountPresenter presenter;

    TeamStateAction(UpgradeAccountPresenter upgradeAccountPresenter)
    {
        this.presenter = upgradeAccountPresenter;
    }

    @Override
    public void call(Boolean isInTeam) {
        // A null Boolean would throw NullPointerException when unboxed here.
        presenter.view.setBuyButtonEnabled(!isInTeam);
    }
}
