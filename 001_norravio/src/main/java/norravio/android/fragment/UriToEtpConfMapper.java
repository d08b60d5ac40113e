/*
 * Rx mapping step that turns an entered URI into an EtpConf via ConnectionApi.toEtpConf, for the
 * ServerInputFragment chain.
 */
package norravio.android.fragment;

import java.net.URI;

import norravio.android.common.EtpConf;
import norravio.android.connection.ConnectionApi;

import rx.functions.Func1;

class UriToEtpConfMapper implements Func1<URI, EtpConf> {
    final ServerInputFragment host;

    UriToEtpConfMapper(ServerInputFragment host) {
        this.host = host;
    }

    @Override
    public EtpConf call(URI inputURI) {
        return ConnectionApi.toEtpConf(inputURI);
    }
}
