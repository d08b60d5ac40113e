/*
 * Callback for a configuration attempt: it reports either failure or a converted URI together with
 * its EtpConf.
 */
package norravio.android.fragment;

import java.net.URI;

import norravio.android.common.EtpConf;

public interface UriConfigListener {
    void onConfigFailed();

    void onConfigured(URI converted, EtpConf conf);
}
