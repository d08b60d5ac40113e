/*
 * Hosts a WebView that renders a captcha page assembled locally rather than fetched. loadHtml
 * joins HTML_PREFIX, the given script source, SCRIPT_SUFFIX, a showHeader value chosen by
 * setUseHeader, an optional extraScript and HTML_SUFFIX, then loads the result. The page's
 * CapCallBack passes its JSON to prompt, which reaches the WebChromeClient set here. setUseHeader
 * and setExtraScript take effect only if called before loadHtml, and release resets them and
 * destroys the WebView.
 */
package norravio.android.v2.ui.signup;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.token.verifysdk.VerifyCoder;

import java.lang.reflect.Method;

import norravio.android.common.CommonStringTable;
import norravio.android.common.RecentlyOpenedFile;

public class VerifyCoderFrameLayout extends FrameLayout {
    private WebView webView;
    VerifyCoder.VerifyListener listener;
    private String html;
    private boolean useHeader;

    private String extraScript;
    private final WebChromeClient chromeClient = new CaptchaChromeClient(this);
    /**
     * Ends inside a script tag's src attribute, so the string given to loadHtml becomes the URL of
     * the captcha script.
     */
    static String HTML_PREFIX = "<html><head lang=\"zh-CN\"><title>验证码</title><meta charset=\"UTF-8\"><meta name=\"renderer\" content=\"webkit\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\"><meta name=\"format-detection\" content=\"address=no; email=no\"></head><body></body></html><script src=\"";
    /**
     * Closes that tag, defines CapCallBack to pass the result through prompt, and stops right
     * after the showHeader key so the next appended text is its value.
     */
    static String SCRIPT_SUFFIX = "\"></script><script type=\"text/javascript\">\nfunction CapCallBack(resultJson)\n{\n  prompt(JSON.stringify(resultJson));\n}\nvar CapArgs = {\n\"showHeader\":";
    /**
     * Adds the callback property and runs capInit on document.body once the window has loaded.
     */
    static String HTML_SUFFIX = ",\n\"callback\": CapCallBack\n}\nwindow.onload=function(){capInit(document.body,CapArgs);}\n</script>";

    public VerifyCoderFrameLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initWebView(context);
        addView(this.webView);
    }

    public VerifyCoderFrameLayout(Context context) {
        this(context, null);
    }

    public VerifyCoderFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    private void initWebView(Context context) {
        WebView webView = new WebView(context);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebChromeClient(this.chromeClient);
        try {
            // getMethod throws when no such public method exists; the catch logs any reflection
            // failure and setup carries on.
            Method declaredMethod = webView.getClass().getMethod(RecentlyOpenedFile.decodeString(""), String.class);
            if (declaredMethod != null) {
                declaredMethod.invoke(webView, CommonStringTable.decodeString(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        WebSettings settings = webView.getSettings();
        settings.setUserAgentString(RecentlyOpenedFile.decodeString(""));
        settings.setJavaScriptEnabled(true);
        settings.setNeedInitialFocus(false);
        // 2 is WebSettings.LOAD_NO_CACHE, so every load fetches afresh.
        settings.setCacheMode(2);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 17 is Gravity.CENTER.
        layoutParams.gravity = 17;
        // 16dp on each side: at density 3 that is (int)(48 + 0.5) = 48 pixels.
        layoutParams.leftMargin = dpToPx(16.0f);
        layoutParams.rightMargin = dpToPx(16.0f);
        webView.setLayoutParams(layoutParams);
        this.webView = webView;
    }

    public void setVerifyListener(VerifyCoder.VerifyListener verifyListener) {
        this.listener = verifyListener;
    }

    public void loadHtml(String str) {
        this.html = buildHtml(str);
        // The page is kept in html so reload can show it again without rebuilding.
        this.webView.loadDataWithBaseURL(null, this.html, CommonStringTable.decodeString(""), "UTF-8", null);
    }

    public void setUseHeader(boolean useHeader) {
        this.useHeader = useHeader;
    }

    public void setExtraScript(String extraScript) {
        this.extraScript = extraScript;
    }

    private String buildHtml(String str) {
        // A null source is logged and yields null instead of a page.
        if (str == null) {
            Log.e(CommonStringTable.decodeString(""), RecentlyOpenedFile.decodeString(""));
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(HTML_PREFIX).append(str).append(SCRIPT_SUFFIX).append(this.useHeader ? CommonStringTable.decodeString("") : RecentlyOpenedFile.decodeString(""));
        // Appended only when set, after a separator, so it falls between the showHeader value and
        // the callback property of CapArgs.
        if (this.extraScript != null) {
            stringBuffer.append(CommonStringTable.decodeString("")).append(this.extraScript);
        }
        stringBuffer.append(HTML_SUFFIX);
        return stringBuffer.toString();
    }

    private int dpToPx(float f) {
        return (int) ((f * getContext().getResources().getDisplayMetrics().density) + 0.5f);
    }

    public void reload() {
        // Throws until loadHtml has stored a page; a null built from a null source counts as none.
        if (this.html == null) {
            throw new NullPointerException(RecentlyOpenedFile.decodeString(""));
        }
        this.webView.loadDataWithBaseURL(null, this.html, CommonStringTable.decodeString(""), "UTF-8", null);
    }

    /**
     * Also resets the header flag and extra script, so a reused instance builds its next page from
     * defaults.
     */
    public void release() {
        if (this.webView != null) {
            this.webView.clearHistory();
            this.webView.clearCache(true);
            this.webView.freeMemory();
            ViewGroup viewGroup = (ViewGroup) this.webView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(this.webView);
            }
            this.webView.removeAllViews();
            this.webView.destroy();
            this.webView = null;
        }
        this.listener = null;
        this.extraScript = null;
        this.useHeader = false;
    }
}
