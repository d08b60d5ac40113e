/*
 * Shows a PDF converted to HTML inside a WebView. initPDFWidget blocks until Pdf2htmlEX has loaded
 * the file, then loads index.html from assets under a fixed https authority. The WebViewClient
 * intercepts that page's requests: static files come from assets, and total-page, page and
 * page-resource requests go to WebResProvider. Show-origin requests go to the callback. Scroll,
 * click and page-size events return through the JavaScript bridge named "android", while font size
 * and scroll position are sent out with evaluateJavascript. release closes the PDF only after a
 * successful initPDFWidget.
 */
package norravio.android.pdf2htmlex.test;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.Future;
import java.util.zip.GZIPInputStream;

import norravio.android.pdf2htmlex.Pdf2htmlEX;

public class PDFWidgetV2 extends WebView {

    private static final String TAG = "PDFWidget";
    /**
     * Authority of the URL built in initPDFWidget. Requests that carry it are routed by their
     * first path segment instead of by host.
     */
    private static final String PDF2HTML_STATIC_RES_AUTHORITY = "norravio.android.pdf2html";
    /** host 为pdf2html时 , 获取pdf PageTotalNum 的网络请求 */
    private static final String PDF2HTML_REQUEST_GET_TOTAL_PAGE = "getTotalPage";
    /** host 为pdf2html时 , 获取pdf page content 的网络请求 , 参考 QUERY_PARAMETER_PAGE_NUM */
    private static final String PDF2HTML_REQUEST_GET_PAGE = "getPage";
    /** host 为pdf2html时 , 获取pdf page 中图片或资源的网络请求 */
    private static final String PDF2HTML_REQUEST_GET_PAGE_RES_FILE = "files";
    /** URL 的查询文件名的参数 **/
    private static final String QUERY_PARAMETER_FILE_NAME = "filename";
    /** 无法识别资源类型时使用的默认 MimeType */
    public static final String DEFAULT_MIME_TYPE = "text/plain";
    /** URL 的查询顶边距的参数 **/
    private static final String QUERY_PARAMETER_MARGIN_TOP = "paddingtop";
    /** URL 的查询底边距的参数 **/
    private static final String QUERY_PARAMETER_MARGIN_BOTTOM = "paddingbottom";
    /** URL 的查询当前页面的参数 **/
    private static final String QUERY_PARAMETER_PAGE_NO = "page";
    /** URL 的查询当前页面的编号的参数 **/
    private static final String QUERY_PARAMETER_PAGE_NUM = "pagenum";
    /**
     * 预览模式
     */
    public static final String PREVIEW_MODE_REFLOW = "reflow";
    public static final String PREVIEW_MODE_ORIGIN = "origin";
    private static final String QUERY_PARAMETER_PREVIEW_MODE = "previewmode";
    /**
     * show origin
     */
    private static final String PDF2HTML_REQUEST_SHOW_ORIGIN = "origin";
    /**
     * These four region values and the page number reach OnShowOriginCallBack as raw query
     * strings, with no parsing. Any value missing from the URL arrives as null.
     */
    private static final String QUERY_PARAMETER_REGION_X = "regionX";
    private static final String QUERY_PARAMETER_REGION_Y = "regionY";
    private static final String QUERY_PARAMETER_REGION_W = "regionW";
    private static final String QUERY_PARAMETER_REGION_H = "regionH";
    /**
     * first page index
     */
    private static final String QUERY_PARAMETER_FIRST_PAGE_INDEX = "firstpageindex";
    /**
     * Handed to index.html together with the first page index. The Java side never reads either
     * value back.
     */
    private static final String QUERY_PARAMETER_FIRST_PAGE_OFFSET = "firstpageoffset";

    /** 预览页面的静态资源目录 **/
    private static final String PDF2HTML_STATIC_RES = "pdf-static-res";

    /**
     * Becomes true only after the loadPDF future completes without error. release uses it to
     * decide whether closePDF may run.
     */
    private boolean initialized = false;

    private OnShowOriginCallBack onShowOriginCallBack;

    private OnScrollListener onScrollListener;

    private OnComputeSizeListener onComputeSizeListener;

    /**
     * The page this view is bound to. onPageSizeChange drops reports for any other page, so before
     * setPageNo only a report for page -1 would match.
     */
    private int mPageNo = -1;

    /**
     * The pageNo passed here is one less than the page number in the JavaScript report.
     */
    public interface OnComputeSizeListener  {
        void onComputeSize(PDFWidgetV2 view, int pageNo, int height);
    }
    public interface OnScrollListener  {
        void onPageScroll(int pageNo, int pageScrollY, int totalHeight);
        void onPageClick();
        void onScrollStateChanged(int state);
    }

    public interface OnShowOriginCallBack {

        void showOrigin(String pageNo, String regionX, String regionY,
                                   String regionW, String regionH);
    }

    /**
     * Receives calls from the page's JavaScript, which arrive on a WebView background thread, not
     * the UI thread. Each scroll or click method forwards its call only when a listener is set.
     */
    private class JSBridge {

        @JavascriptInterface
        public void onPageScroll(int pageNo, int pageScrollY, int totalHeight) {
            if (onScrollListener != null) {
                onScrollListener.onPageScroll(pageNo, pageScrollY, totalHeight);
            }
        }

        @JavascriptInterface
        public void onClick() {
            if (onScrollListener != null) {
                onScrollListener.onPageClick();
            }
        }

        @JavascriptInterface
        public void onPageScrollStateChange(int state) {
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(state);
            }
        }

        @JavascriptInterface
        public void onPageSizeChange(int pageNo, int pageWidth, int pageHeight) {
            // Ignores reports for other pages. It also ignores non-positive sizes, which keeps
            // pageWidth from being zero in the division below.
            if (mPageNo != pageNo) {
                return;
            }
            if (pageHeight <= 0 || pageWidth <= 0) {
                return;
            }
            Log.e("sys_info_s", "onPageSizeChange: " + pageNo + " -- height - " + pageHeight);
            // The work is posted to the UI thread, and mPageNo is checked again there. setPageNo
            // may rebind the view between the report and the posted run.
            PDFWidgetV2.this.post(() -> {
                int height = pageHeight;
                if (mPageNo != pageNo) {
                    // 可能会出现这种情况
                    return;
                }
                if (getLayoutParams() == null) {
                    return;
                }
                // A page narrower than the screen has its height scaled up to full screen width.
                // For example, a 600 by 800 page on a 1080-wide screen gives 1080 * 800 / 600 =
                // 1440. A page at least as wide keeps its reported height.
                int screenWidth = Utils.screenWidth(getContext());
                int screenHeight = Utils.screenHeight(getContext());
                if (screenHeight <= 0 || screenWidth <= 0) {
                    return;
                }
                if (pageWidth < screenWidth) {
                    height = (screenWidth * pageHeight) / pageWidth;
                }
                if (onComputeSizeListener != null) {
                    // A report for page 3 reaches the listener as index 2.
                    onComputeSizeListener.onComputeSize(PDFWidgetV2.this, pageNo - 1, height);
                }
            });
        }
    }

    public PDFWidgetV2(Context context) {
        this(context, null);
    }

    public PDFWidgetV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PDFWidgetV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setPageNo(int pageNo) {
        this.mPageNo = pageNo;
    }

    public int getPageNo() {
        return mPageNo;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(final Context context) {
        // JavaScript must stay enabled: the bridge, the index page scripts and the
        // evaluateJavascript calls below all depend on it. Zoom is disabled, and the wide viewport
        // with overview mode fits the page to the view width.
        WebSettings webSettings = this.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setMinimumFontSize(1);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true); // 启用JavaScript支持
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        this.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // This check runs before host routing. Any URL whose text contains
                // "pdf-static-res", including the index.html built in initPDFWidget, is served
                // from assets by its path.
                if (request.getUrl().toString().contains(PDF2HTML_STATIC_RES)) {// 第一步加载html资源
                    return handleAssets(context, request.getUrl().getPath());
                }

                String host = request.getUrl().getAuthority();
                // A URL without an authority gets null, so the WebView loads it normally.
                if (TextUtils.isEmpty(host)) {
                    return null;
                }

                if (PDF2HTML_STATIC_RES_AUTHORITY.equals(host)) {
                    host = request.getUrl().getPathSegments().get(0);
                }

                WebResourceResponse response = null;
                // An unmatched route leaves response null, so the WebView loads that request
                // itself. The show-origin case also returns null after calling back.
                switch (host) {
                    case PDF2HTML_REQUEST_GET_TOTAL_PAGE://获取总页码
                        response = WebResProvider.get().handleWebGetTotalPage();
                        break;
                    case PDF2HTML_REQUEST_GET_PAGE://获取指定页面
                        String pageNum = request.getUrl().getQueryParameter(QUERY_PARAMETER_PAGE_NUM);
                        String previewMode = request.getUrl().getQueryParameter(QUERY_PARAMETER_PREVIEW_MODE);
                        response = WebResProvider.get().handleWebGetPage(pageNum, previewMode);
                        break;
                    case PDF2HTML_REQUEST_GET_PAGE_RES_FILE://获取指定页面的资源文件
                        // The whole segment list is passed, and WebResProvider skips the first
                        // entry, which names the route.
                        response = WebResProvider.get().handleWebGetPageResFile(request.getUrl().getPathSegments());
                        break;
                    case PDF2HTML_REQUEST_SHOW_ORIGIN://显示原文
                        try {
                            Uri uri = request.getUrl();
                            String pageNo = uri.getQueryParameter(QUERY_PARAMETER_PAGE_NO);
                            String regionX = uri.getQueryParameter(QUERY_PARAMETER_REGION_X);
                            String regionY = uri.getQueryParameter(QUERY_PARAMETER_REGION_Y);
                            String regionW = uri.getQueryParameter(QUERY_PARAMETER_REGION_W);
                            String regionH = uri.getQueryParameter(QUERY_PARAMETER_REGION_H);
                            if (onShowOriginCallBack != null) {
                                onShowOriginCallBack.showOrigin(pageNo, regionX, regionY,
                                        regionW, regionH);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }

                return response;
            }
        });

        this.addJavascriptInterface(new JSBridge(), "android");
    }

    /**
     * Does nothing before the view has layout params. A non-positive height falls back to the
     * screen height, and the width is always set to the screen width.
     */
    public void resetLayoutParam(int height) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        if (height > 0) {
            layoutParams.height = height;
        } else {
            layoutParams.height = Utils.screenHeight(getContext());
        }
        layoutParams.width = Utils.screenWidth(getContext());
        setLayoutParams(layoutParams);
    }

    /**
     * On a missing asset or read error, this returns an empty response instead of null. The
     * request therefore counts as intercepted and is not handed back to the WebView.
     */
    private WebResourceResponse handleAssets(Context context, String assetPath) {
        WebResourceResponse response;
        try {
            InputStream inputStream = openAsset(context, assetPath);
            response = new WebResourceResponse(guessMimeType(assetPath), null, inputStream);
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "Resource not found from the path: " + assetPath, e);
            response = new WebResourceResponse(null, null, null);
        } catch (IOException e) {
            Log.e(TAG, "Error opening resource from the path: " + assetPath, e);
            response = new WebResourceResponse(null, null, null);
        }
        return response;
    }

    /**
     * Returns the name without its last extension, for example "report.v2.pdf" gives "report.v2".
     * Returns null when the file does not exist. A name such as ".pdf" gives "", which
     * initPDFWidget also treats as missing.
     */
    private String parseFileName(File targetFile) {
        String fileName = null;
        if (targetFile.exists() && targetFile.length() >= 0) {
            fileName = targetFile.getName();
            if (!TextUtils.isEmpty(fileName)) {
                if (fileName.contains(".")) {
                    fileName = fileName.substring(0, fileName.lastIndexOf("."));
                }
            }
        }
        return fileName;
    }

    /**
     * Blocks the calling thread until the PDF is loaded, so a call on the UI thread stalls the UI
     * for that time. Returns false if the file is missing or loading fails. Otherwise it passes
     * previewMode, the margins and the first-page values to index.html as query parameters.
     */
    public boolean initPDFWidget(String filePath, String previewMode,
                                 int pageMarginTop, int pageMarginBottom, int firstPageIndex,
                                 int firstPageOffset) {
        File targetFile = new File(filePath);
        String fileName = parseFileName(targetFile);

        // fileName为null或空代表文件不存在 , 不再进行处理
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        Future<?> loadPDFFuture = Pdf2htmlEX.getInstance(getContext()).loadPDF(targetFile, true);
        try {
            loadPDFFuture.get();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // Set only after a successful load, so release after a failed call just logs a warning.
        initialized = true;

        Uri.Builder urlBuilder = new Uri.Builder();
        urlBuilder.scheme("https");
        urlBuilder.authority(PDF2HTML_STATIC_RES_AUTHORITY);
        urlBuilder.path("assets/" + PDF2HTML_STATIC_RES + "/index.html");
        urlBuilder.appendQueryParameter(QUERY_PARAMETER_FILE_NAME, fileName);
        urlBuilder.appendQueryParameter(QUERY_PARAMETER_PREVIEW_MODE, previewMode);
        urlBuilder.appendQueryParameter(QUERY_PARAMETER_MARGIN_TOP, String.valueOf(pageMarginTop));
        urlBuilder.appendQueryParameter(QUERY_PARAMETER_MARGIN_BOTTOM, String.valueOf(pageMarginBottom));
        urlBuilder.appendQueryParameter(QUERY_PARAMETER_FIRST_PAGE_INDEX, String.valueOf(firstPageIndex));
        urlBuilder.appendQueryParameter(QUERY_PARAMETER_FIRST_PAGE_OFFSET, String.valueOf(firstPageOffset));

        String url = urlBuilder.build()
                .toString();

        this.loadUrl(url);

        return true;
    }

    /**
     * The flag is cleared before closing, so a second release only logs a warning.
     */
    public void release() {
        if (!initialized) {
            Log.w(TAG, "PDFWidget should be initialized first.");
            return;
        }
        initialized = false;
        if (Pdf2htmlEX.getInstance(getContext()) != null) {
            Pdf2htmlEX.getInstance(getContext()).closePDF();
        }
    }

    private InputStream openAsset(Context context, String assetPath) throws IOException {
        // Turns the request path into a path relative to the assets folder. For example,
        // "/assets/pdf-static-res/index.html" becomes "pdf-static-res/index.html".
        assetPath = assetPath.replace("/assets/", "");
        InputStream inputStream = context.getAssets().open(assetPath, AssetManager.ACCESS_STREAMING);
        return handleSvgzStream(assetPath, inputStream);
    }

    private InputStream handleSvgzStream(String assetPath, InputStream inputStream) throws IOException {
        // Assets ending in ".svgz" are gzip-compressed, so they are unwrapped as they stream. All
        // other assets pass through unchanged.
        return assetPath.endsWith(".svgz") ? new GZIPInputStream(inputStream) : inputStream;
    }

    private String guessMimeType(String url) {
        // The type is guessed from the name's extension. When nothing is found it falls back to
        // text/plain.
        String type = URLConnection.guessContentTypeFromName(url);
        return type == null ? DEFAULT_MIME_TYPE : type;
    }

    public void increaseFontSize() {
        // Calls a function that the loaded page must define. The result is discarded, as it is in
        // the other evaluateJavascript calls.
        this.evaluateJavascript("increase_font_size()", value -> {});
    }

    public void reduceFontSize() {
        this.evaluateJavascript("reduce_font_size()", value -> {});
    }

    public void scrollToPage(int index, int offset) {
        // Locale.ROOT keeps the digits in ASCII whatever the default locale is. For example, index
        // 2 with offset 40 yields "scrollToPage(2,40)".
        this.evaluateJavascript(new Formatter(Locale.ROOT).format("scrollToPage(%d,%d)",
                index, offset).toString(),
                value -> {});
    }

    public void setShowOriginCallBack(OnShowOriginCallBack callBack) {
        onShowOriginCallBack = callBack;
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        onScrollListener = scrollListener;
    }

    public void setOnComputeSizeListener(OnComputeSizeListener listener) {
        onComputeSizeListener = listener;
    }
}
