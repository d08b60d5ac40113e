/*
 * Checks a typed server address and starts a connection to it. submitAddress rejects empty input,
 * prepends a decoded prefix when the text matches neither decoded pattern, parses the result as a
 * URI and rejects any address that has a path. connect then runs a ConnectOnSubscribe and hands
 * its results to a ConnectSubscriber, keeping the subscription in the inherited set.
 */
package norravio.android.v2.ui.login.address;

import android.text.TextUtils;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import java.net.URI;
import java.net.URISyntaxException;

import norravio.android.common.EtpConf;
import norravio.android.common.Preconditions;
import norravio.android.push.PushTextDecoder;
import norravio.android.v2.ui.base.ErrorHandlingPresenter;
import norravio.android.v2.util.TextDecoder;

import rx.Observable;
import rx.Subscription;

/**
 * @see ServerAddressPresenter
 */
class ServerAddressPresenterImpl extends ErrorHandlingPresenter<ServerAddressView>
        implements ServerAddressPresenter {

    ServerAddressPresenterImpl(ServerAddressView view, BaseSchedulerProvider schedulerProvider) {
        super(view, schedulerProvider);
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void submitAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            view.showEmptyAddress();
            return;
        }

        // When neither pattern matches, the decoded prefix is placed in front of the original
        // text, and that combined string is what gets parsed below.
        if (!address.matches(PushTextDecoder.decode("")) &&
                !address.matches(TextDecoder.decode(""))) {
            address = new StringBuilder().insert(0, PushTextDecoder.decode("")).append(
                    address).toString();
        }

        URI uri;
        try {
            uri = new URI(address);
            // Only a bare host form passes. An address with a non-empty path is reported invalid,
            // as is one that fails URI parsing.
            if (!TextUtils.isEmpty(uri.getPath()) && !uri.getPath().equals("")) {
                view.showInvalidAddress();
                return;
            }
        } catch (URISyntaxException e) {
            view.showInvalidAddress();
            return;
        }

        this.connect(uri);
    }

    /**
     * 连接服务器
     *
     * @param uri 服务器地址
     */
    private void connect(URI uri) {
        //noinspection ConstantConditions
        Preconditions.checkNotNull(uri);

        // Earlier connect subscriptions are dropped first, so a repeated submit leaves only the
        // newest attempt tracked.
        subscriptions.clear();

        // The connection work is scheduled on the provider's io scheduler, and results are
        // observed on its ui scheduler.
        Subscription s = Observable.<EtpConf>create(new ConnectOnSubscribe(this, uri))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(new ConnectSubscriber(this, uri));
        subscriptions.add(s);
    }

    private static final String EMPTY_STRING = "";
}
