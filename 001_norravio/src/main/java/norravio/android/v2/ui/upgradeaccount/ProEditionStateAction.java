/*
 * Rx callback for the boolean from getIsInTeam that sets pro-edition availability to its inverse:
 * true makes it unavailable, false makes it available.
 */
package norravio.android.v2.ui.upgradeaccount;

import rx.functions.Action1;

class ProEditionStateAction implements Action1<Boolean> {
    final UpgradeAccountPresenter presenter;

    ProEditionStateAction(UpgradeAccountPresenter upgradeAccountPresenter) {
        this.presenter = upgradeAccountPresenter;
    }

    @Override
    public void call(Boolean bool) {
        this.presenter.view.setProEditionAvailable(!bool.booleanValue());
    }
}
