/*
 * RxJava Func1 that maps a server URI to its EtpConf through NorravioRequestHelper.getEtpConf, so
 * it can serve as one step in an Observable chain.
 */
package norravio.android.fragment;

import java.net.URI;

import norravio.android.common.EtpConf;
import norravio.android.connection.NorravioRequestHelper;

import rx.functions.Func1;

class EtpConfResolver implements Func1<URI, EtpConf> {

    final EnterpriseLoginFragment owner;

    EtpConfResolver(EnterpriseLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public EtpConf call(URI it) {
        return NorravioRequestHelper.getEtpConf(it);
    }
}
