/*
 * Shows a full-screen web page for single sign-on and reports the result through the event bus.
 * newInstance stores the server URI and the SSO start address as arguments, and onCreateView
 * builds a WebView with SsoWebViewClient and loads that address. When the client sees the app's
 * own scheme, it calls the presenter with getServerUri. A successful login then arrives here as
 * onAuthSuccess, which posts SsoAuthSuccessEvent.
 */
package norravio.android.v2.ui.login.sso;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.net.URI;

import norravio.android.common.Preconditions2;
import norravio.android.push.RomUtil;
import norravio.android.v2.ui.base.ErrorMessageFragment;

import org.greenrobot.eventbus.EventBus;

public class SsoAuthFragment extends ErrorMessageFragment<SsoPresenter> implements SsoView {
    private static final String EXTRA_SERVER_URI = "norravio.android.fragment.extra.SERVER_URI";
    private static final String EXTRA_SSO_AUTH_URI = "norravio.android.fragment.extra.SSO_AUTH_URI";
    private static final String TAG = "SSOAuthFragment";

    public static SsoAuthFragment newInstance(final URI uri, final String s) {
        Preconditions2.checkNotNull(uri);
        Preconditions2.checkNotNull(s);
        final Bundle arguments = new Bundle();
        // The URI is stored as Serializable and read back with a cast in getServerUri, so the two
        // uses of EXTRA_SERVER_URI must stay in step.
        arguments.putSerializable(EXTRA_SERVER_URI, uri);
        arguments.putString(EXTRA_SSO_AUTH_URI, s);
        final SsoAuthFragment fragment = new SsoAuthFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final WebView view = new WebView(getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setWebViewClient(new SsoWebViewClient(this));
        view.loadUrl(getSsoAuthUri());
        return view;
    }

    final URI getServerUri() {
        final URI uri = (URI) getArguments().getSerializable(EXTRA_SERVER_URI);
        // A missing server URI fails fast with a NullPointerException rather than passing null on
        // to the presenter.
        if (uri == null) {
            throw new NullPointerException(RomUtil.decodeString(""));
        }
        return uri;
    }

    private String getSsoAuthUri() {
        return getArguments().getString(EXTRA_SSO_AUTH_URI);
    }

    @Override
    public void onAuthSuccess() {
        EventBus.getDefault().post(new SsoAuthSuccessEvent());
    }

    @Override
    public void setRefreshing(final boolean b) {

    }
}
