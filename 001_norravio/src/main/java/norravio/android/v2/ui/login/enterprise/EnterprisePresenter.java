/*
 * Checks a URL typed on the enterprise login screen and, if it is acceptable, loads that server's
 * configuration in the background. submitUrl rejects empty text, adds a prefix when needed, parses
 * the result and rejects any URI that carries a path. checkAndConnect then runs
 * SsoConfigOnSubscribe on the io scheduler and hands its result to SsoLoginSubscriber on the ui
 * scheduler, which reports back through the view. subscribe does nothing.
 */
package norravio.android.v2.ui.login.enterprise;

import android.text.TextUtils;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import java.net.URI;
import java.net.URISyntaxException;

import norravio.android.common.Preconditions2;
import norravio.android.utils.HttpClient;
import norravio.android.v2.ui.base.BaseErrorPresenter;
import norravio.android.wxapi.WechatApiHelper;

import rx.Observable;
import rx.Subscription;

class EnterprisePresenter extends BaseErrorPresenter<UrlInputView> implements UrlInputHandler {
    private static final String EMPTY_PATH = "";

    EnterprisePresenter(UrlInputView view, BaseSchedulerProvider schedulers) {
        super(view, schedulers);
    }

    @Override
    public void submitUrl(String uri) {
        // TextUtils.isEmpty is true for null as well as zero-length text, so either one shows the
        // empty-URL message and stops here.
        if (TextUtils.isEmpty(uri)) {
            view.showEmptyUrl();
            return;
        }

        // Text that matches neither decoded pattern gets the decoded HttpClient value added in
        // front before it is parsed.
        if (!uri.matches(HttpClient.decode("")) && !uri.matches(WechatApiHelper.decode((Object)
                ""))) {
            uri = HttpClient.decode("") + uri;
        }

        URI uriObj;
        try {
            uriObj = new URI(uri);
            // A URI whose path is non-empty and differs from EMPTY_PATH is rejected, so only a
            // bare authority-style address reaches checkAndConnect.
            if (!TextUtils.isEmpty(uriObj.getPath()) && !uriObj.getPath().equals(EMPTY_PATH)) {
                view.showInvalidUrl();
                return;
            }
        } catch (URISyntaxException e) {
            view.showInvalidUrl();
            return;
        }
        checkAndConnect(uriObj);
    }

    @Override
    public void subscribe() {
    }

    private void checkAndConnect(URI uri) {
        Preconditions2.checkNotNull(uri);
        // Earlier subscriptions held by the base presenter are cleared before the new request is
        // added, so repeated submits leave only the latest one tracked.
        subscriptions.clear();

        // The fetch runs on the io scheduler, and results are observed on the ui scheduler because
        // the subscriber calls view methods.
        Subscription sub = Observable.create(new SsoConfigOnSubscribe(this, uri))
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(new SsoLoginSubscriber(this, uri));
        subscriptions.add(sub);
    }
}
