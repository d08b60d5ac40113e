/*
 * Presenter contract for the enterprise screen, adding nothing beyond ErrorHandler.
 */
package norravio.android.v2.ui.enterprise;

import norravio.android.v2.ui.base.ErrorHandler;

public interface EnterprisePresenter extends ErrorHandler {
}
