package norravio.android.fragment;

import java.net.URI;

/**
 * Host of {@link EnterpriseSetupFragment}: asked to show the login for the enterprise server.
 */
public interface SetupListener {
    void showLoginFragment(URI serverURL);
}
