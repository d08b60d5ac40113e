/*
 * Callback receiving a URI, either alone or together with a name.
 */
package norravio.android.fragment;

import java.net.URI;

public interface UriCallback {
  void onUri(URI uri);

  void onUriWithName(URI uri, String name);
}
