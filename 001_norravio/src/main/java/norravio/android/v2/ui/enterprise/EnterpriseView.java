/*
 * View contract for the enterprise screen, adding nothing beyond ErrorView.
 */
package norravio.android.v2.ui.enterprise;

import norravio.android.v2.ui.base.ErrorView;

public interface EnterpriseView extends ErrorView<EnterprisePresenter> {
}
