/*
 * Immutable pairing of a server URI with an optional label. The package-visible constructor leaves
 * the label null.
 */
package norravio.android.v2.ui.login.address;

import java.net.URI;

public class ServerEndpoint {

    ServerEndpoint(URI uri) {
        this(uri, null);
    }

    private ServerEndpoint(URI uri, String label) {
        this.uri = uri;
        this.label = label;
    }

    public URI getUri() {
        return uri;
    }

    public String getLabel() {
        return label;
    }


    private URI uri;
    private String label;
}
