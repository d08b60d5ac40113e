/*
 * Shows a web app in a WebView under a toolbar and loads a signed form of the URL given to
 * newInstance. Page script calls back through the bridge registered as norravio, which sets the
 * toolbar title and a back config. WorkspaceChromeClient feeds load progress into updateProgress
 * and launches the file chooser, whose result returns through onActivityResult using the shared
 * filePathCallback and pendingFileUrl. handleBackPress lets a page-set config or the WebView
 * history consume a back press and reports whether it did. The WebView is paused, resumed and
 * destroyed along with the fragment's view.
 */
package norravio.android.v2.ui.webapp;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonSyntaxException;

import java.lang.ref.WeakReference;

import norravio.android.R;
import norravio.android.common.NorravioWebViewJavascriptInterface;
import androidx.core.view.WindowInsetsCompat;

import norravio.android.utils.InsetsHelperKt;
import norravio.android.utils.JsonUtils;
import norravio.android.utils.LogUtils;
import norravio.android.utils.StringHelper;
import norravio.android.v2.ui.sandbox.SandboxInfo;
import norravio.android.widget.BaseFragment;
import norravio.android.widget.CustomProgressBar;

public class WorkspaceWebAppFragment extends BaseFragment {
    private static final String EXTRA_WORKSPACE_WEB_APP_URL = "extra.WORKSPACE_WEB_APP_URL";
    private static final String TAG = "WorkspaceFragment";
    /**
     * Must equal the request code that WorkspaceChromeClient passes (1) so chooser results are
     * recognised.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 1;
    private Toolbar toolbar;
    private Drawable navigationIcon;
    private WebView webView;
    private CustomProgressBar progressBar;
    private ValueAnimator progressAnimator;
    /**
     * Back behaviour sent by the page through the JS bridge; handleBackPress reads it and clears
     * it.
     */
    private WebAppConfig backConfig;

    /**
     * Shared with WorkspaceChromeClient, which sets both before launching the chooser;
     * onActivityResult answers the callback and nulls it.
     */
    ValueCallback<Uri[]> filePathCallback;
    String pendingFileUrl;

    public static WorkspaceWebAppFragment newInstance(String url) {
        Bundle args = new Bundle();
        // Kept in the arguments Bundle so the URL survives the system recreating the fragment.
        args.putString(EXTRA_WORKSPACE_WEB_APP_URL, url);
        WorkspaceWebAppFragment fragment = new WorkspaceWebAppFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_norravio_workspace, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = view.findViewById(R.id.toolbar);
        webView = view.findViewById(R.id.webview);
        progressBar = view.findViewById(R.id.pb_page_loading);
        // Captured before setBackButtonVisible(false) removes it, so it can be restored when the
        // page enables back.
        navigationIcon = toolbar.getNavigationIcon();
        // Widens each AppCompatTextView child present at this moment to the full toolbar width.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof AppCompatTextView) {
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                child.setLayoutParams(layoutParams);
            }
        }
        toolbar.setNavigationOnClickListener(v -> requireActivity().onBackPressed());
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.menu_close_page) {
                requireActivity().finish();
            }
            return true;
        });
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Registered before loadUrl so the object named norravio is injected into the first page
        // that loads.
        webView.addJavascriptInterface(new WebAppInterface(this), "norravio");
        webView.setWebChromeClient(new WorkspaceChromeClient(this));
        webView.setWebViewClient(new WorkspaceWebViewClient(this));
        String url = requireArguments().getString(EXTRA_WORKSPACE_WEB_APP_URL);
        String authenticatedUrl = StringHelper.buildSignedUrl(url);
        webView.loadUrl(authenticatedUrl);
        // The navigation icon stays hidden until a back config from the page enables it.
        setBackButtonVisible(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, and results that arrive when no callback is pending, go to the
        // superclass.
        if (requestCode == FILE_CHOOSER_REQUEST_CODE && filePathCallback != null) {
            Uri[] results = null;

            // Example: RESULT_OK with a null intent gives one Uri parsed from pendingFileUrl;
            // RESULT_OK with data string s gives Uri.parse(s); a cancel leaves results null, which
            // the page receives as no file chosen.
            if (resultCode == Activity.RESULT_OK) {
                if (data == null || data.getDataString() == null) {
                    if (pendingFileUrl != null) {
                        results = new Uri[]{Uri.parse(pendingFileUrl)};
                    }
                } else {
                    String dataString = data.getDataString();
                    if (!StringHelper.isNullOrEmpty(dataString)) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(results);
                // Cleared so a later chooser request does not treat this finished callback as
                // pending.
                filePathCallback = null;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void configureToolbar(View view) {
        super.configureToolbar(view);
        Toolbar t = view.findViewById(R.id.toolbar);
        // Combines the system-bar and display-cutout inset types into one mask; only the second of
        // the four boolean flags is true.
        InsetsHelperKt.applyPadding(t, false, true, false, false,
                WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
    }

    final void updateProgress(int newProgress) {
        if (progressBar == null) {
            return;
        }
        // Progress only moves forward: with the bar at 40, a report of 30 is ignored, while 80
        // cancels any running animation and animates from 40 to 80 over 500 ms.
        if (progressBar.getProgress() >= newProgress) {
            return;
        }

        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        progressAnimator = ValueAnimator.ofInt(progressBar.getProgress(), newProgress);
        progressAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            progressBar.setProgress(value / 100.0f);
            // Hidden once the bar reports 100; this fragment never makes it visible again.
            if (progressBar.getProgress() == 100) {
                progressBar.setVisibility(View.GONE);
            }
        });
        progressAnimator.setDuration(500);
        progressAnimator.start();
    }

    public void setTitle(String title) {
        // JS bridge methods run on a WebView background thread, so toolbar changes are posted to
        // the UI thread.
        toolbar.post(() -> toolbar.setTitle(title));
    }

    public void setBackButtonVisible(boolean visible) {
        toolbar.post(() -> {
            toolbar.setNavigationIcon(visible ? navigationIcon : null);
        });
    }

    public void setBackConfig2(WebAppConfig config) {
        this.backConfig = config;
        // A null config still clears the stored one but leaves the icon as it was.
        if (config != null) {
            setBackButtonVisible(config.getEnabled());
        }
    }

    @SuppressWarnings("unused") static class WebAppInterface implements NorravioWebViewJavascriptInterface {
        /**
         * Weak, so the bridge held by the WebView does not keep the fragment alive; calls made
         * after the fragment is collected do nothing.
         */
        private final WeakReference<WorkspaceWebAppFragment> contextWeakReference;

        WebAppInterface(WorkspaceWebAppFragment fragment) {
            contextWeakReference = new WeakReference<>(fragment);
        }

        @JavascriptInterface public void onTitleChanged(String title) {
            WorkspaceWebAppFragment fragment = contextWeakReference.get();
            if (fragment != null) {
                fragment.setTitle(title);
            }
        }

        @JavascriptInterface public void setBackConfig(String configJson) {
            WorkspaceWebAppFragment fragment = contextWeakReference.get();
            if (fragment != null) {
                try {
                    WebAppConfig config = JsonUtils.fromJson(configJson, WebAppConfig.class);
                    fragment.setBackConfig2(config);
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is logged with the raw text, and the current back config
                    // stays unchanged.
                    LogUtils.errorWithThrowable(TAG, SandboxInfo.xorDecode("") + configJson, e);
                }
            }
        }

        @JavascriptInterface public boolean isWebView() {
            // Always true, which lets page script detect that it runs inside this native host.
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle calls are forwarded so the WebView pauses and resumes its own processing along
        // with the fragment.
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                // Detached from its parent before destroy, then nulled so the null check skips a
                // second teardown.
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    public static boolean isPieOrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public boolean handleBackPress() {
        // A back config set by the page is used once, then falls back to the WebView history
        if (this.backConfig != null) {
            boolean enabled = backConfig.getEnabled();
            String url = backConfig.getUrl();
            boolean clearHistory = backConfig.getClearHistory();
            this.backConfig = null;
            // Example: enabled, url "u" and clearHistory true start a new workspace activity for u
            // and finish this one, dropping all history; with clearHistory false, u loads in this
            // WebView; a disabled config or an empty url falls through to the history.
            if (enabled && !TextUtils.isEmpty(url) && clearHistory) {
                Activity activity = requireActivity();
                activity.startActivity(NorravioWorkspaceActivity.createIntentWithUrl(activity, url));
                activity.finish();
                return true;
            }
            if (enabled && !TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
                return true;
            }
        }
        boolean canGoBack =  webView.canGoBack();
        if (canGoBack) {
            webView.goBack();
        }
        // False when there is no history, which leaves the caller to apply its default back
        // handling.
        return canGoBack;
    }


}
