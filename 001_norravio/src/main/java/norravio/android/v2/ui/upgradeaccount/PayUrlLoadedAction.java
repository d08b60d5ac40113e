/*
 * On a successful pay-URL request, hides the view's progress indicator and hands the Alipay URL
 * from the response to the view to open.
 */
package norravio.android.v2.ui.upgradeaccount;

import norravio.android.v2.data.AlipayProfEditionPayUrl;

import rx.functions.Action1;

class PayUrlLoadedAction implements Action1<AlipayProfEditionPayUrl> {
    final UpgradeAccountPresenterImpl presenter;

    PayUrlLoadedAction(UpgradeAccountPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(AlipayProfEditionPayUrl payUrl) {
        presenter.mView.showProgress(false);
        presenter.mView.openAlipay(payUrl.getAlipayUrl());
    }
}
