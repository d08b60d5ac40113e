package norravio.android.fragment;

import java.net.URI;

import norravio.android.common.EtpConf;

/**
 * Host of {@link EnterpriseLoginFragment}: told the enterprise server and its configuration once they are known.
 */
public interface EnterpriseListener {
    void showEnterpriseFragment(URI baseURL, EtpConf etpConf);
}
