/*
 * Immutable pair of a server URI and an optional SSO auth URI; the package constructor always
 * leaves the SSO value null.
 */
package norravio.android.v2.ui.login.enterprise;

import java.net.URI;

public class LoginTarget {
    private URI uri;
    private String ssoAuthUri;

    LoginTarget(URI uri) {
        this(uri, null);
    }

    private LoginTarget(URI uri, String ssoAuthUri) {
        this.uri = uri;
        this.ssoAuthUri = ssoAuthUri;
    }

    public URI getUri() {
        return uri;
    }

    public String getSsoAuthUri() {
        return ssoAuthUri;
    }
}
