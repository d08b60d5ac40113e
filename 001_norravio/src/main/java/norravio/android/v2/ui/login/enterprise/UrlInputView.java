/*
 * Callbacks driven by the URL presenter: empty or invalid input, request errors, and a validated
 * URI with or without SSO.
 */
package norravio.android.v2.ui.login.enterprise;

import java.net.URI;

import norravio.android.v2.ui.base.MessageView;

public interface UrlInputView extends MessageView<UrlInputHandler> {
    void onUriValid(URI uri);
    void showInvalidUrl();
    void showError(String message);
    void showEmptyUrl();
    void onUriWithSso(URI uri, String ssoAuthUri);
}
