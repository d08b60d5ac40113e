/*
 * Enables the view's buy control only when the emitted team flag is false, so a user who is in a
 * team cannot buy.
 */
package norravio.android.v2.ui.upgradeaccount;

import rx.functions.Action1;

class SetBuyEnabledAction implements Action1<Boolean> {
    final UpgradeAccountPresenterImpl presenter;

    SetBuyEnabledAction(UpgradeAccountPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Boolean isInTeam) {
        presenter.mView.setBuyEnabled(!isInTeam);
    }
}
