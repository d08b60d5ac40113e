/*
 * Shows a full-screen WebView that loads the sign-on URI given at creation, using a
 * CallbackWebViewClient that holds this fragment. login runs a request for a user id off the main
 * thread and reports completion to the attached context through DoneCallback. Pending login work
 * is cleared on pause, so results of earlier logins are no longer delivered after a pause.
 */
package norravio.android.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import norravio.android.common.Preconditions2;
import norravio.android.v2.Injector;
import norravio.android.widget.DestroyTrackingFragment;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SsoAuthFragment extends DestroyTrackingFragment {
    static final String TAG = SsoAuthFragment.class.getSimpleName();

    private static final String ARG_SSO_AUTH_URI = "norravio.android.activity.extra.SSO_AUTH_URI";
    private static final String ARG_SERVER_URI = "norravio.android.activity.extra.SERVER_URI";

    DoneCallback host;

    private BaseSchedulerProvider schedulerProvider;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Both values go through Preconditions2.checkNotNull and then into the argument bundle, which
     * the getters below read back.
     */
    public static SsoAuthFragment newInstance(Uri serverUri, String ssoAuthUri) {
        Preconditions2.checkNotNull(serverUri);
        Preconditions2.checkNotNull(ssoAuthUri);
        Bundle args = new Bundle();
        args.putParcelable(ARG_SERVER_URI, serverUri);
        args.putString(ARG_SSO_AUTH_URI, ssoAuthUri);
        SsoAuthFragment fragment = new SsoAuthFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement DoneCallback; otherwise this cast throws
        // ClassCastException.
        host = (DoneCallback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        schedulerProvider = Injector.provideSchedulerProvider();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        WebView webView = new WebView(getContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new CallbackWebViewClient(this));
        webView.loadUrl(getSsoAuthUri());
        return webView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // clear() unsubscribes the pending work but leaves the composite usable, so a later login
        // can still add to it.
        subscriptions.clear();
    }

    final Uri getServerUri() {
        return getArguments().getParcelable(ARG_SERVER_URI);
    }

    private String getSsoAuthUri() {
        return getArguments().getString(ARG_SSO_AUTH_URI);
    }

    final void login(String userId) {
        // LoginRequestFunc and LoginResponseSubscriber run on the io scheduler because they come
        // before observeOn; only SsoAuthSubscriber's callbacks run on the ui scheduler. The
        // subscription is kept so onPause can cancel it.
        Subscription subscription = Observable.just(userId)
                .map(new LoginRequestFunc(this, userId))
                .doOnNext(new LoginResponseSubscriber(this))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(new SsoAuthSubscriber(this));
        subscriptions.add(subscription);
    }
}
