package norravio.android.v2.ui.upgradeaccount;

import norravio.android.v2.ui.base.ErrorHandler;

public interface PurchasePresenter extends ErrorHandler {
  void requestPurchase(String userInfo);
}
