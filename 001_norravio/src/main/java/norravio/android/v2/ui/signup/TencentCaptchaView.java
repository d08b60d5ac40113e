/*
 * Shows a web-based captcha in a FrameLayout that stacks a square WebView over a centred progress
 * bar. loadCaptcha builds a URL from the current locale, loads it and shows the progress bar. The
 * page then calls the JavaScript bridge: ready switches to showCaptcha, and getData hands the
 * result JSON to onBridgeMessage. That method hides the WebView and reports success, cancel or
 * error to the SignupCallbacks listener. destroyWebView tears the WebView down and drops the
 * listener, so later bridge calls reach no one.
 */
package norravio.android.v2.ui.signup;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;
import java.util.Locale;

import norravio.android.common.NorravioWebViewJavascriptInterface;
import norravio.android.v2.data.Contacts;
import norravio.android.v2.data.remote.api.RestoreHistoryFileInfo;
import norravio.android.v2.util.LocaleHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentCaptchaView extends FrameLayout {

    private WebView webView;

    private ProgressBar progressBar;

    private static final String EMPTY_STRING = "";


    /**
     * Null until setListener and again after destroyWebView, so each use checks it first.
     */
    private SignupCallbacks listener;


    public TencentCaptchaView(Context context) {
        this(context, null);
    }


    public TencentCaptchaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TencentCaptchaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // This static switch applies to every WebView in the process, not only this one.
        WebView.setWebContentsDebuggingEnabled(false);

        initWebView(context);

        addView(webView);
        addView(progressBar);
    }


    private void initWebView(Context context) {

        WebView webView = new WebView(context);

        webView.getSettings().setDefaultTextEncodingName(EMPTY_STRING);

        WebSettings webSettings = webView.getSettings();
        webSettings.setUserAgentString(RestoreHistoryFileInfo.decodeString(""));
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setNeedInitialFocus(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);

        // The context must be an Activity, or this cast throws ClassCastException when the view is
        // built.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager()
                .getDefaultDisplay().getMetrics(metrics);

        // A square as wide as the screen minus 24dp: a 1080-pixel-wide screen at density 3 gives
        // 1080 - 72 = 1008 pixels per side.
        int size = metrics.widthPixels - getCaptchaSize();
        FrameLayout.LayoutParams captchaParam = new FrameLayout.LayoutParams(size, size);
        captchaParam.gravity = Gravity.CENTER;
        webView.setLayoutParams(captchaParam);

        webView.setWebViewClient(new CaptchaWebViewClient(this));
        // The bridge keeps only a weak reference, so the page cannot keep this view alive.
        webView.addJavascriptInterface(new TencentCaptchaJsBridge(this), Contacts.decodeString(""));

        this.webView = webView;
        // Hidden until the page's ready call reaches showCaptcha; the progress bar stays gone
        // until loadCaptcha.
        this.webView.setVisibility(INVISIBLE);

        this.progressBar = new ProgressBar(context);
        FrameLayout.LayoutParams progressParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressParam.gravity = Gravity.CENTER;
        this.progressBar.setLayoutParams(progressParam);
        this.progressBar.setVisibility(GONE);
    }


    public void setListener(SignupCallbacks listener) {
        this.listener = listener;
    }


    public void loadCaptcha() {
        Locale locale = LocaleHelper.getCurrentLocale(getContext());
        String language = EMPTY_STRING;
        // language stays empty unless the locale's language is Chinese; then the country picks one
        // of two values, so zh-CN takes the first, zh-TW the second, and en-US leaves it empty.
        if (Locale.CHINA.getLanguage().equals(locale.getLanguage())) {
            if (Locale.SIMPLIFIED_CHINESE.getCountry().equals(locale.getCountry())) {
                language = Contacts.decodeString("");
            } else {
                language = RestoreHistoryFileInfo.decodeString("");
            }
        }
        String url = String.format(Contacts.decodeString(""), EMPTY_STRING, language);
        webView.loadUrl(url);

        this.progressBar.setVisibility(VISIBLE);
    }


    public void showCaptcha() {
        webView.setVisibility(VISIBLE);
        this.progressBar.setVisibility(GONE);
    }


    /**
     * Runs on the UI thread, posted there by the bridge's getData.
     */
    public void onBridgeMessage(String resultStr) {
        try {
            JSONObject resultJson = new JSONObject(resultStr);
            // optInt yields 0 when the key is absent or not a number, so such a message takes the
            // success branch, where optString gives empty strings for missing keys.
            int result = resultJson.optInt(RestoreHistoryFileInfo.decodeString(""));
            switch (result) {
                case 0:
                    String ticket = resultJson.optString(EMPTY_STRING);
                    String randStr = resultJson.optString(Contacts.decodeString(""));

                    if (listener != null) {
                        listener.onCaptchaSuccess(ticket, randStr);
                    }
                    break;

                case 2:
                    if (listener != null) {
                        listener.onCaptchaCancel();
                    }
                    break;

                default:
                    String message = resultJson.optString(RestoreHistoryFileInfo.decodeString(""));
                    if (listener != null) {
                        listener.onCaptchaError(message);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onCaptchaError(e.getMessage());
            }
        } finally {
            // Runs for every outcome, unparsable JSON included, so the WebView is hidden again
            // after each message.
            webView.setVisibility(INVISIBLE);
        }
    }


    /**
     * 24dp converted to pixels and rounded: density 2.75 gives 66 + 0.5, truncated to 66.
     */
    private int getCaptchaSize() {
        return (int) (24 * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }


    public void destroyWebView() {
        // After the first call webView is null, so repeated calls only clear the listener; the
        // WebView is detached from its parent before it is destroyed.
        if (webView != null) {

            webView.clearHistory();
            webView.clearCache(true);

            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }

            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        listener = null;
    }


    /**
     * JavascriptInterface methods run on a WebView background thread, so both methods post their
     * work to the view's UI thread and do nothing once the view has been collected.
     */
    public static class TencentCaptchaJsBridge implements NorravioWebViewJavascriptInterface {

        private final WeakReference<TencentCaptchaView> reference;


        public TencentCaptchaJsBridge(TencentCaptchaView captchaView) {
            reference = new WeakReference<>(captchaView);
        }


        @JavascriptInterface
        public void ready() {
            TencentCaptchaView captchaView = reference.get();
            if (captchaView != null) {
                captchaView.post(captchaView::showCaptcha);
            }
        }


        @JavascriptInterface
        public void getData(String resultStr) {
            TencentCaptchaView captchaView = reference.get();
            if (captchaView != null) {
                captchaView.post(() -> captchaView.onBridgeMessage(resultStr));
            }
        }
    }
}
