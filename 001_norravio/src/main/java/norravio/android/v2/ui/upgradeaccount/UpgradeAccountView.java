/*
 * View contract that adds pro-edition availability and the display of a payment URL.
 */
package norravio.android.v2.ui.upgradeaccount;

import norravio.android.v2.ui.base.ErrorView;

public interface UpgradeAccountView extends ErrorView<PurchasePresenter> {
    void setProEditionAvailable(boolean z);

    void showAlipayUrl(String str);
}
