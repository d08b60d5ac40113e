/*
 * Hosts a WebView, created in code, as the fragment's whole view and keeps it in step with the
 * fragment lifecycle. The WebView is paused and resumed with the fragment, destroyed in onDestroy,
 * and replaced on the next onCreateView. getWebView returns it only between onCreateView and
 * onDestroyView.
 */
package norravio.android.v2.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

public class WebViewFragment extends Fragment {
    private WebView webView;
    private boolean attached;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An earlier WebView survives onDestroyView, so it is destroyed here before being
        // replaced.
        if (webView != null) {
            webView.destroy();
        }
        webView = new WebView(getActivity());
        attached = true;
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
        attached = false;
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

    public WebView getWebView() {
        return attached ? webView : null;
    }
}
