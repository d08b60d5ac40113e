/*
 * Presenter contract for URL entry: an ErrorPresenter that also accepts submitted URL text.
 */
package norravio.android.v2.ui.login.enterprise;

import norravio.android.v2.ui.base.ErrorPresenter;

public interface UrlInputHandler extends ErrorPresenter {
    void submitUrl(String url);
}
