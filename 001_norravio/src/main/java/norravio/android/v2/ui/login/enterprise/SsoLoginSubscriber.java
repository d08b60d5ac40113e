/*
 * Receives the fetched configuration on the UI thread and tells the presenter's view which login
 * path to take, or reports the failure.
 */
package norravio.android.v2.ui.login.enterprise;

import java.net.URI;
import java.net.URISyntaxException;

import norravio.android.common.EtpConf;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.utils.LogUtils;
import norravio.android.utils.StringHelper;
import norravio.android.utils.json.JsonMessages;

import rx.Subscriber;

class SsoLoginSubscriber extends Subscriber<EtpConf> {
    final EnterprisePresenter presenter;
    final URI uri;

    SsoLoginSubscriber(EnterprisePresenter presenter, URI uri) {
        this.presenter = presenter;
        this.uri = uri;
    }

    @Override
    public void onError(Throwable e) {
        // RequestException carries a message meant for display, so it is shown directly; any other
        // error is logged and handed to the presenter's generic onError.
        if (e instanceof RequestException) {
            presenter.view.showError(((RequestException)e).getDetailMsg());
        } else {
            LogUtils.errorWithThrowable("EnterpriseEditionPresenter",
                    JsonMessages.getMessage(""), e);
            presenter.onError(e);
        }
    }
    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(EtpConf etpConf) {
        URI resolvedUri = uri;
        if (etpConf.useSSL()) {
            try {
                resolvedUri = new URI("https", uri.getAuthority(), null, null, null);
            } catch (URISyntaxException e) {
                // A URISyntaxException is wrapped as a FatalException and thrown out of onNext.
                throw new FatalException(e);
            }
        }

        // A null or empty SSO auth URI means a plain login; otherwise the view receives both the
        // resolved URI and the SSO address.
        if (StringHelper.isNullOrEmpty(etpConf.getSsoAuthUri())) {
            presenter.view.onUriValid(resolvedUri);
        } else {
            presenter.view.onUriWithSso(
                    resolvedUri, etpConf.getSsoAuthUri());
        }
    }
}
