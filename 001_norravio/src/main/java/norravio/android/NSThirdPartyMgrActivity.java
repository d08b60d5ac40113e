package norravio.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import norravio.android.common.NorravioWebViewJavascriptInterface;
import norravio.android.utils.ConnectivityHelper;
import norravio.android.v2.util.ResultCodeValidator;

/**
 * Web view activity for third party management.
 */
public class NSThirdPartyMgrActivity extends NorravioWebViewActivity {

    public static final String EXTRA_URL_TO_LOAD          = "url_to_load";

    public static final String EXTRA_CLIPBOARD_INJECTED   = "clipboard_injected";

    /**
     * Start an instance of NSThirdPartyMgrActivity
     *
     * @param context
     * @param url -
     *            If url is not {@code NULL} and is non-empty, then the
     *            activity will load it to the web-view.
     * @param injectClipboardInterface -
     *            boolean value to indicate whether clipboard interface is
     *            injected to the web-view
     */
    public static void start(final Context context,
                             final String url,
                             final boolean injectClipboardInterface) {
        final Intent starter = new Intent(context, NSThirdPartyMgrActivity.class);
        starter.putExtra(EXTRA_URL_TO_LOAD        , url                     );
        starter.putExtra(EXTRA_CLIPBOARD_INJECTED , injectClipboardInterface);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent starter = getIntent();

        String url = null;
        boolean injectClipboardInterface = false;
        if (starter != null) {
            injectClipboardInterface = starter.getBooleanExtra(EXTRA_CLIPBOARD_INJECTED, false);
            url = starter.getStringExtra(EXTRA_URL_TO_LOAD);
        }
        if (injectClipboardInterface) {
            webView.addJavascriptInterface(new JSInjectedObject(this), ResultCodeValidator.decodeString(""));
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * JavaScript interface exposed to the page.
     */
    private static final class JSInjectedObject implements NorravioWebViewJavascriptInterface {
        private final Context mContext;

        public JSInjectedObject(final Context context) {
            this.mContext = context;
        }

        @JavascriptInterface
        public boolean copyToClipboard(String s) {
            ConnectivityHelper.copyText(mContext, s);
            return true;
        }

    }
}
