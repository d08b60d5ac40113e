/*
 * Success callback for the pay-URL request. It turns the loading indicator off and then hands the
 * Alipay URL to the presenter's view, reading view directly through package access.
 */
package norravio.android.v2.ui.upgradeaccount;

import norravio.android.v2.data.AlipayProfEditionPayUrl;

import rx.functions.Action1;

class PayUrlAction implements Action1<AlipayProfEditionPayUrl> {
    final UpgradeAccountPresenter presenter;

    PayUrlAction(UpgradeAccountPresenter payUrlPresenter) {
        presenter = payUrlPresenter;
    }

    @Override
    public void call(AlipayProfEditionPayUrl url) {
        presenter.view.setLoadingIndicator(false);
        presenter.view.openPayUrl(url.getAlipayUrl());
    }
}
