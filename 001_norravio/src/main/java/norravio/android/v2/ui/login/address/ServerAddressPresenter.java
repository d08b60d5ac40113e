/*
 * Presenter contract for the server address screen: address submission plus the inherited error
 * handling.
 */
package norravio.android.v2.ui.login.address;

import norravio.android.v2.ui.base.ErrorHandler;

public interface ServerAddressPresenter extends ErrorHandler {

    void submitAddress(String address);
}
