/*
 * View side of SSO, adding only the success callback to the shared error view.
 */
package norravio.android.v2.ui.login.sso;

import norravio.android.v2.ui.base.ErrorView;

public interface SsoView extends ErrorView<SsoPresenter> {
    abstract void onAuthSuccess();
}
