/*
 * Success handler for a payment URL request: it hides the view's progress indicator first and then
 * passes the returned Alipay URL to showAlipayUrl.
 */
package norravio.android.v2.ui.upgradeaccount;

import norravio.android.v2.data.AlipayProfEditionPayUrl;

import rx.functions.Action1;

class AlipayUrlHandler implements Action1<AlipayProfEditionPayUrl> {
  final UpgradeAccountPresenter presenter;

  AlipayUrlHandler(UpgradeAccountPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void call(AlipayProfEditionPayUrl data) {
    presenter.view.setRefreshing(false);
    presenter.view.showAlipayUrl(data.getAlipayUrl());
  }
}
