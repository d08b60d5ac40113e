/*
 * Renders a file preview in a WebView that loads a signed URL built from the file's path and
 * sandbox, and shows fullscreen page content in a separate container. bindContainer must be called
 * first: it creates both views and installs ScrollRestoreClient and FullscreenChromeClient, which
 * use this class's package-private fields. bindFile then loads the URL, getWeight reports the
 * current scroll fraction for saving, and release destroys the WebView. bindFile fails after
 * release until bindContainer runs again, because webView is null.
 */
package norravio.android.v2.ui.previewfile.webview;

import android.app.Activity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import norravio.android.cache.CacheFile;
import norravio.android.common.NorravioPath;
import norravio.android.dao.NorravioFile;
import norravio.android.util.secure.ZipHelper;
import norravio.android.utils.LogUtils;
import norravio.android.utils.StringHelper;
import norravio.android.v2.ui.previewfile.PreviewFileFragment;

public class WebPreviewPresenter extends PreviewItem {
    WebView webView;
    WebChromeClient.CustomViewCallback customViewCallback;
    FrameLayout fullscreenContainer;

    public WebPreviewPresenter(PreviewFileFragment fragment) {
        super(fragment);
    }

    @Override
    public void bindContainer(FrameLayout container) {
        // The fullscreen container is added first and starts hidden, so it sits beneath the
        // WebView in the FrameLayout until FullscreenChromeClient shows it and hides the WebView.
        fullscreenContainer = new FrameLayout(container.getContext());
        container.addView(fullscreenContainer, getIndex(), getIndex());
        fullscreenContainer.setVisibility(View.GONE);

        webView = new WebView(container.getContext());
        container.addView(webView, getIndex(), getIndex());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true); //设置内置的缩放控件。
        webView.getSettings().setDisplayZoomControls(false); //隐藏原生的缩放控件
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new ScrollRestoreClient(this));
        webView.setWebChromeClient(new FullscreenChromeClient(this, container));
        // Clears every cookie held by the app's CookieManager each time a container is bound. The
        // callback's boolean result is passed to LogUtils.logNoop.
        CookieManager.getInstance()
                .removeAllCookies(value -> LogUtils.logNoop(PreviewFileFragment.TAG, ZipHelper.decodeXor("")
                        + value));
    }

    @Override
    public void release() {
        // After this, getWeight returns 0 through the null check in getScrollProgress, and
        // bindFile must not be called until bindContainer runs again.
        webView.destroy();
        webView = null;
    }

    @Override
    public void bindFile(NorravioFile norravioFile) {
        webView.setVisibility(View.VISIBLE);
        NorravioPath path = norravioFile.getPath();
        String norravioPath = path.getNorravioPath();
        try {
            // Encodes the whole path as one form value, so 'a b/c.doc' becomes 'a+b%2Fc.doc'. If
            // encoding failed, the raw path would be used.
            norravioPath = URLEncoder.encode(norravioPath, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Both sandbox values are written as unsigned hex: 255 gives 'ff' and -1 gives
        // 'ffffffffffffffff'.
        String sid = Long.toHexString(path.getSandbox().getSandboxId());
        String magic = Long.toHexString(path.getSandbox().getMagic());
        // The template returned by CacheFile.unscramble is filled in the order path, id, magic,
        // and buildSignedUrl turns the result into the URL to load.
        String format = String.format(CacheFile.unscramble(""), norravioPath, sid, magic);
        String url = StringHelper.buildSignedUrl(format);
        webView.loadUrl(url);
    }

    @Override
    public float getWeight() {
        return getScrollProgress(webView);
    }

    /**
     * Returns the distance scrolled below the view's top as a fraction of content height: top 0,
     * scrollY 600 and content height 2000 give 0.3. A null view or zero height gives 0, which
     * PreviewFileFragment treats as nothing to save.
     */
    private float getScrollProgress(WebView view) {
        if (view == null) {
            return 0;
        }

        float top = view.getTop();
        float height = view.getContentHeight();

        float progress = view.getScrollY() - top;
        return height > 0 ? progress / height : 0;
    }

    final void enterFullscreen(View view) {
        // Acts only when the container's context is an AppCompatActivity. The flags hide the
        // status and navigation bars and lay content out beneath them, and immersive mode keeps
        // the bars hidden until the user swipes.
        if (!(view.getContext() instanceof AppCompatActivity)) {
            return;
        }
        Activity activity = (Activity) view.getContext();
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);

    }

    void exitFullscreen(View view) {
        // Drops the fullscreen and hide-navigation flags so the bars return, but keeps the layout
        // flags so content stays laid out beneath them and does not shift. Any Activity context
        // qualifies here.
        if (!(view.getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) view.getContext();
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }


}
