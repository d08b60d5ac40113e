/*
 * Shows a full-screen WebView with JavaScript turned on that loads the auth URI from the EtpConf
 * in the fragment arguments, and exchanges a code for stored credentials. newInstance puts the
 * server URI and the EtpConf into the arguments; onAttach reads them back and binds the host, and
 * the lifecycle runs this before onCreateView loads the page. login posts the code on the io
 * scheduler, stores the username and token from the parsed response under the server URI, then
 * tells the host on the ui scheduler. onPause clears any login still in flight.
 */
package norravio.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import java.net.URI;

import norravio.android.common.EtpConf;
import norravio.android.common.Preconditions2;
import norravio.android.common.RecentlyOpenedFile;
import norravio.android.connection.AccountApi;
import norravio.android.utils.CredentialStore;
import norravio.android.utils.LogUtils;
import norravio.android.v2.RepositoryProvider;
import norravio.android.v2.data.remote.api.NSShareACLBean;
import norravio.android.widget.DestroyTrackingFragment;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Completable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SsoLoginFragment extends DestroyTrackingFragment {
    /**
     * These argument keys are shared by newInstance and onAttach; changing one side alone breaks
     * reading the arguments back.
     */
    private static final String EXTRA_SERVER_URI = "norravio.android.activity.extra.SERVER_URI";
    private static final String EXTRA_ETP_CONF = "norravio.android.activity.extra.ETP_CONF";

    /**
     * Tracks running login work so that onPause can unsubscribe it; a cleared subscription no
     * longer delivers to the host.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    EtpConf etpConf;
    private LoadingStateText host;
    private URI serverUri;
    private BaseSchedulerProvider schedulerProvider;

    static final String TAG = "";

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built in code rather than inflated, and its layout params make it fill the
        // container.
        WebView webView = new WebView(getContext());


        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                           ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);

        WebSettings webSettings = webView.getSettings();


        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new SsoWebViewClient(this));


        // etpConf is set in onAttach, which the fragment lifecycle runs before onCreateView.
        webView.loadUrl(etpConf.getSsoAuthUri());

        return webView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The attaching Context must implement LoadingStateText, or this cast throws
        // ClassCastException.
        host = (LoadingStateText) context;

        // requireArguments throws IllegalStateException when no arguments were set, so create the
        // fragment through newInstance.
        Bundle bundle = requireArguments();
        serverUri = (URI) bundle.getSerializable(EXTRA_SERVER_URI);
        etpConf = (EtpConf) bundle.getSerializable(EXTRA_ETP_CONF);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scheduler provider is taken here; login uses its io and ui schedulers.
        this.schedulerProvider = RepositoryProvider.getSchedulerProvider();
    }

    @Override
    public void onPause() {
        super.onPause();
        // clear() unsubscribes pending logins but, unlike unsubscribe(), leaves the composite
        // usable for later adds.
        subscriptions.clear();
    }


    /**
     * Runs the sign-in request on the io scheduler and reports success on the ui scheduler; a
     * failure at any step ends in the error handler, which only logs it, so the host is not told.
     */
    private void login(String code) {
        Subscription subscription =
                Completable.fromCallable(() -> {
                               LogUtils.logNoop(TAG,
                                                RecentlyOpenedFile.unscramble("") +
                                                etpConf.getSsoAppSigninUri());

                               // A new client with default settings is built on each call.
                               OkHttpClient client = new OkHttpClient.Builder().build();
                               RequestBody requestBody = RequestBody.create(
                                       MediaType.parse(RecentlyOpenedFile.unscramble("")),
                                       NSShareACLBean.unscramble("") + code);
                               Request request = new Request.Builder()
                                       .url(etpConf.getSsoAppSigninUri())
                                       .post(requestBody)
                                       .addHeader("Content-Type",
                                                  RecentlyOpenedFile.unscramble(""))
                                       .build();
                               // execute blocks, so this work stays inside the io-scheduled
                               // callable; a network failure throws IOException into the error
                               // branch.
                               Response httpResponse = client.newCall(request).execute();

                               ResponseBody responseBody = httpResponse.body();
                               // The body is read once into content; a missing body gives null.
                               String content = responseBody != null ? responseBody.string() : null;

                               AccountApi.LoginSignupResponse response;
                               // Only a 2xx status with a body produces a response; other status
                               // codes and missing bodies both leave it null.
                               if (httpResponse.isSuccessful()) {
                                   LogUtils.logNoop(TAG,
                                                    NSShareACLBean.unscramble("") +
                                                    httpResponse.code());
                                   if (content != null) {
                                       response = new AccountApi.LoginSignupResponse();
                                       response.injectJson(content);
                                   } else {
                                       response = null;
                                   }
                               } else {
                                   LogUtils.logFailure(TAG,
                                                       NSShareACLBean.unscramble("") +
                                                       httpResponse.code());
                                   response = null;
                               }

                               // A null response becomes an exception, so the error branch runs
                               // and no credentials are saved.
                               if (response == null) {
                                   throw new RuntimeException(
                                           RecentlyOpenedFile.unscramble(""));
                               }

                               LogUtils.logNoop(TAG, NSShareACLBean.unscramble("") + serverUri);

                               // Stores the username and token under the server URI, passing null
                               // as the second value.
                               CredentialStore.saveCredentials(response.username,
                                                               null,
                                                               response.token,
                                                               serverUri);

                               // The returned value is discarded, because a Completable signals
                               // only completion or error.
                               return response;
                           })
                           .subscribeOn(schedulerProvider.io())
                           .observeOn(schedulerProvider.ui())
                           .subscribe(
                                   () -> {
                                       LogUtils.logNoop(TAG,
                                                        NSShareACLBean.unscramble("")
                                       );
                                       // Runs on the ui scheduler, so the host is called on the
                                       // main thread.
                                       host.onLoginSucceeded();
                                   }, (e) -> LogUtils.errorWithThrowable(
                                           TAG,
                                           NSShareACLBean.unscramble(""),
                                           e
                                   )
                           );


        // Added to the composite so that onPause can cancel it.
        subscriptions.add(subscription);
    }


    /**
     * Checks through Preconditions2 that both values are non-null and that
     * etpConf.isSsoAuthSupported() holds, then stores both as serializable arguments.
     */
    public static SsoLoginFragment newInstance(URI serverUri, EtpConf etpConf) {
        Preconditions2.checkNotNull(serverUri);
        Preconditions2.checkNotNull(etpConf);
        Preconditions2.checkArgument(etpConf.isSsoAuthSupported());

        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_SERVER_URI, serverUri);
        bundle.putSerializable(EXTRA_ETP_CONF, etpConf);

        SsoLoginFragment fragment = new SsoLoginFragment();
        // Arguments, unlike constructor parameters, are kept when the framework recreates the
        // fragment.
        fragment.setArguments(bundle);
        return fragment;
    }

}
