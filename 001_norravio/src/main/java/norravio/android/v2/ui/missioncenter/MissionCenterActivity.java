/*
 * Hosts a WebView that loads a signed link into the mission center page and mirrors the page's
 * load progress on an animated bar. buildSignedUrl takes the scheme and host from the stored
 * server URI and attaches user, path, expiry and nonce parameters. It also attaches an HMAC-SHA1
 * signature from computeSignature over the same values. Page JavaScript can call WebAppInterface
 * to share a webpage to WeChat, and back presses walk the WebView history before the screen
 * closes.
 */
package norravio.android.v2.ui.missioncenter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import norravio.android.BuildConfig;
import norravio.android.R;
import norravio.android.AccountManager2;
import norravio.android.ActivityComponent;
import norravio.android.common.NorravioWebViewJavascriptInterface;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.utils.ToastCompact;
import norravio.android.common.FatalMessages;
import norravio.android.common.CommonStringDecoder;
import norravio.android.delegate.ActionBarDelegate;
import norravio.android.model.json.WeChatShareData;
import norravio.android.utils.CryptoUtils;
import norravio.android.utils.ByteUtils;
import norravio.android.utils.ImageUtils;
import norravio.android.utils.JsonUtils;
import norravio.android.widget.CustomProgressBar;
import norravio.android.widget.NsSecurityActionBarActivity;
import norravio.android.widget.tree.bean.NodeRecord;
import norravio.android.wxapi.WeChatApi;

public class MissionCenterActivity extends NsSecurityActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_center);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setupActionBar(true, true, getString(R.string.mission_center_title));

        // Remote inspection of the WebView is on only in debug builds, and only on KitKat and
        // later, where this static method exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.pb_page_loading);
        //设置WebView属性，运行执行js脚本
        WebSettings ws = webView.getSettings();
        ws.setSupportZoom(false);//不支持缩放
        ws.setBuiltInZoomControls(false);//设置不出现缩放工具
        ws.setDisplayZoomControls(false);
        webView.setWebChromeClient(new WebChromeClient());

        // 开启DOM storage 功能，用于JavaScript在WebView中可用localStorage方式存储数据
        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setJavaScriptEnabled(true);
        // Page JavaScript sees this object under the name norravio and can call its
        // JavascriptInterface methods.
        webView.addJavascriptInterface(new WebAppInterface(this), "norravio");

        // This client replaces the plain one set above, because a WebView keeps only the last
        // chrome client. It forwards load progress to updateProgress.
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setWebViewClient(new MissionWebViewClient(this));
        String url = buildSignedUrl(CommonStringDecoder.xorDecode(""));
        // Loading happens only when the built URL passes the null-or-empty check.
        if (!CryptoUtils.isNullOrEmpty(url)) webView.loadUrl(url);
    }

    /**
     * Animates the bar toward a new load value, and reaches the bar through ProgressChromeClient
     * and ProgressAnimatorListener.
     */
    final void updateProgress(int newValue) {
        if (progressBar == null) {
            return; // setContentView没有被调用
        }
        // The bar never moves backward. For example, a report of 60 after the bar has reached 80
        // is ignored.
        if (progressBar.getProgress() >= newValue) {
            return;
        }

        // Any running animation is cancelled first, so only one animator writes to the bar at a
        // time.
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }

        // Each animation runs from the bar's current value to the new one over 500 ms.
        progressAnimator = ValueAnimator.ofInt(progressBar.getProgress(), newValue);
        progressAnimator.addUpdateListener(new ProgressAnimatorListener(this));
        progressAnimator.setDuration(500);
        progressAnimator.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected ActivityComponent createPresenter() {
        return ActionBarDelegate.create(this);
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, MissionCenterActivity.class);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history, and the activity is left only when there is
        // no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    /**
     * Builds the page URL with a query that the server can check against the account's secret key.
     */
    public static String buildSignedUrl(String path) {
        String scheme;
        String authority;

        URI uri = AccountManager2.getInstance().getServerUri();
        // Scheme and authority come from the stored server URI, with a fixed https host when none
        // is stored.
        if (uri != null) {
            scheme = uri.getScheme();
            authority = uri.getAuthority();
        } else {
            scheme = "https";
            authority = "www.filehub.example";
        }

        String webEnterPath = NodeRecord.unmask("");

        Map<String, String> query = new HashMap<>();
        String userId = AccountManager2.getInstance().getUserId();

        query.put(CommonStringDecoder.xorDecode(""), userId);
        query.put(NodeRecord.unmask(""), path);
        // Expiry is in Unix seconds. For example, now = 1,000,000 gives expiresAt = 1,000,000 + 30
        // × 60 = 1,001,800.
        long now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        long expiresAt = now + TimeUnit.MINUTES.toSeconds(AUTHENTICATE_TIMEOUT_IN_MINUTES);
        query.put(CommonStringDecoder.xorDecode(""), Long.toString(expiresAt));
        // The nonce is always 0, and the same 0 goes into the signature below, so the query value
        // and the signed value agree.
        query.put(NodeRecord.unmask(""), Integer.toString(0));
        query.put(CommonStringDecoder.xorDecode(""),
                computeSignature(userId, path, expiresAt, 0));

        StringBuilder queryBuilder = new StringBuilder();
        try {
            // Each key and value is URL-encoded as UTF-8 and followed by '&'. HashMap iteration
            // gives the parameters no fixed order.
            for (String key : query.keySet()) {
                queryBuilder.append(URLEncoder.encode(key, "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(query.get(key), "UTF-8"))
                        .append('&');
            }
        } catch (UnsupportedEncodingException e) {
            throw new FatalException(NodeRecord.unmask(""), e);
        }
        // The map always has at least one entry, so a trailing '&' exists to remove.
        queryBuilder.deleteCharAt(queryBuilder.length() - 1);
        String signedQuery = queryBuilder.toString();

        try {
            // The URI is rebuilt from scheme, authority and the decoded entry path, with no query
            // or fragment.
            uri = new URI(scheme, authority, webEnterPath, null, null);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // The result is the base URI, then a decoded separator, then the encoded query.
        return new StringBuilder().insert(0, uri.toString()).append(
                CommonStringDecoder.xorDecode("")).append(signedQuery)
                .toString();
    }

    /**
     * The MAC is keyed with the account's secret key bytes. It is fed the account bytes, the UTF-8
     * path, the expiry and then the nonce, each converted by ByteUtils. Changing that order or any
     * encoding changes the signature.
     */
    private static String computeSignature(String account, String path, long expiresAt, int nonce) {
        byte[] secret = AccountManager2.getInstance().getSecretKey().getBytes();
        SecretKeySpec key = new SecretKeySpec(secret, "HmacSHA1");

        try {
            Mac mac = FatalMessages.createMac(key);
            mac.update(account.getBytes());
            mac.update(path.getBytes("UTF-8"));
            mac.update(ByteUtils.longToBytes(expiresAt));
            mac.update(ByteUtils.intToBytes(nonce));

            // NO_WRAP keeps the Base64 signature on one line with no newline, which matters
            // because it goes into a URL.
            return Base64.encodeToString(mac.doFinal(), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            // Encoding and key failures are turned into FatalException.
            throw new FatalException(NodeRecord.unmask(""), e);
        } catch (InvalidKeyException e) {
            throw new FatalException(CommonStringDecoder.xorDecode(""));
        }
    }

    private ValueAnimator progressAnimator;

    private WebView webView;
    /**
     * Package-visible because ProgressAnimatorListener sets and hides this bar directly.
     */
    CustomProgressBar progressBar;

    /**
     * Signed links stay valid for this many minutes after they are built.
     */
    private static final int AUTHENTICATE_TIMEOUT_IN_MINUTES = 30;

    /**
     * Bridge object exposed to page JavaScript, holding the activity context for toasts and
     * resources.
     */
    static class WebAppInterface implements NorravioWebViewJavascriptInterface {
        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void openWechat(String data) {
            // Malformed JSON is swallowed and leaves the data null, so nothing is shared.
            WeChatShareData wxShareData = null;
            try {
                wxShareData = JsonUtils.fromJson2(data, WeChatShareData.class);
            } catch (Exception e) {
                // ignore
            }

            // The installed check runs before the data check, so a missing app shows a toast even
            // when the data failed to parse.
            if (!WeChatApi.getInstance().isWeChatInstalled()) {
                ToastCompact.makeText(mContext, mContext.getString(R.string.weixin_app_is_not_installed),
                                Toast.LENGTH_SHORT)
                        .show();
                return;
            }

            if (wxShareData != null) {
                // The share icon is always the bundled red-packet card, converted to PNG bytes,
                // whatever page data arrives.
                Bitmap decodeResource = BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.share_card_redpacket);
                byte[] shareIconBytes = ImageUtils.bitmapToPngBytes(decodeResource, true);

                WeChatApi.getInstance().shareWebpage(
                        wxShareData.getUrl(),
                        wxShareData.getTitle(),
                        wxShareData.getDesc(),
                        shareIconBytes,
                        0);
            }
        }

        Context mContext;
    }

}
