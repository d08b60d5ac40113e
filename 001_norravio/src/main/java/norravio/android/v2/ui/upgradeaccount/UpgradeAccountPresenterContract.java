/*
 * Presenter contract that adds Alipay payment by type to ErrorPresenter.
 */
package norravio.android.v2.ui.upgradeaccount;

import norravio.android.v2.ui.base.ErrorPresenter;

public interface UpgradeAccountPresenterContract extends ErrorPresenter {
    void payWithAlipay(String type);
}
