/*
 * Hosts a WebView as its whole content view. The WebView is recreated on each onCreateView, paused
 * and resumed along with the fragment, and destroyed in onDestroy. getWebView hands it out only
 * between view creation and view destruction.
 */
package norravio.android.v2.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/**
 * This is a template base fragment which is designed to contain a web view
 */
public class WebViewFragment extends Fragment {
    private WebView webView;
    private boolean webViewReady;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // The WebView outlives onDestroyView, so a recreated view destroys the previous instance
        // before building a new one.
        if(webView != null) {
            webView.destroy();
        }
        webView = new WebView(getActivity());
        webViewReady = true;
        return webView;
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Makes getWebView return null while the fragment has no view, even though the instance is
        // kept until onDestroy.
        webViewReady = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Return the web view initialized or null if not yet.
     */
    public WebView getWebView() {
        return webViewReady ? webView : null;
    }
}
