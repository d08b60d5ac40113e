/*
 * View contract for the server address screen: it shows a URI, with or without a label, messages,
 * and address errors.
 */
package norravio.android.v2.ui.login.address;

import java.net.URI;

import norravio.android.v2.ui.base.ErrorView;

public interface ServerAddressView extends ErrorView<ServerAddressPresenter> {
    void showUri(URI uri);

    void showUriWithLabel(URI uri, String label);

    void showMessage(String message);

    void showInvalidAddress();

    void showEmptyAddress();
}
