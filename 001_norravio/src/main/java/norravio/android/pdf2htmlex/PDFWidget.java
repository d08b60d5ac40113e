/*
 * Shows a PDF as HTML inside a WebView. initPDFWidget loads the document through the Pdf2htmlEX
 * singleton and waits for the load to finish, then opens an index page at a fixed https authority.
 * The WebViewClient intercepts the page's requests. Asset paths are served from the APK; other
 * requests are routed by an action name to the total page count, page HTML or page resource files
 * held by Pdf2htmlEX, or an "origin" request is passed on to the state listener. The page reports
 * scroll, click and dialog state through the "android" JavaScript bridge, and the public methods
 * call page functions through evaluateJavascript.
 */
package norravio.android.pdf2htmlex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.zip.GZIPInputStream;

public class PDFWidget extends WebView {

    private static final String PDF2HTML_STATIC_RES = "pdf-static-res";
    /**
     * Authority of the index URL; requests to this host are routed by their first path segment
     * instead of by the authority itself.
     */
    private static final String PDF2HTML_STATIC_RES_AUTHORITY = "norravio.android.pdf2html";
    /**
     * Action names matched by the switch in shouldInterceptRequest, taken either from the
     * authority or from the first path segment.
     */
    private static final String PDF2HTML_REQUEST_GET_TOTAL_PAGE = "getTotalPage";
    private static final String PDF2HTML_REQUEST_GET_PAGE = "getPage";
    private static final String PDF2HTML_REQUEST_GET_PAGE_RES_FILE = "files";

    public static final String PREVIEW_MODE_REFLOW = "reflow";
    private static final String QUERY_PARAMETER_PREVIEW_MODE = "previewmode";

    private static final String QUERY_PARAMETER_FIRST_PAGE_INDEX = "firstpageindex";
    private static final String QUERY_PARAMETER_FIRST_PAGE_OFFSET = "firstpageoffset";
    private static final String QUERY_PARAMETER_MARGIN_TOP = "paddingtop";
    private static final String QUERY_PARAMETER_MARGIN_BOTTOM = "paddingbottom";

    public static final String PREVIEW_MODE_ORIGIN = "origin";
    /**
     * Same text as PREVIEW_MODE_ORIGIN, but here it is matched as a request action that notifies
     * the listener, not as a preview mode.
     */
    private static final String PDF2HTML_REQUEST_SHOW_ORIGIN = "origin";

    private static final String QUERY_PARAMETER_FILE_NAME = "filename";
    private static final String QUERY_PARAMETER_PAGE_NO = "page";
    private static final String QUERY_PARAMETER_PAGE_NUM = "pagenum";
    private static final String QUERY_PARAMETER_REGION_X = "regionX";
    private static final String QUERY_PARAMETER_REGION_Y = "regionY";
    private static final String QUERY_PARAMETER_REGION_W = "regionW";
    private static final String QUERY_PARAMETER_REGION_H = "regionH";


    private static final String TAG = "PDFWidget";
    public static final String DEFAULT_MIME_TYPE = "text/plain";

    /**
     * Stays null until initPDFWidget gets past its file name check, and each request handler
     * returns null while it is unset.
     */
    private Pdf2htmlEX pdf2htmlEX;
    private OnScrollListener onScrollListener;
    private OnStateChangeListener onStateChangeListener;

    public PDFWidget(Context context) {
        this(context, null);
    }

    public PDFWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PDFWidget(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(final Context context) {
        WebSettings settings = getSettings();
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setMinimumFontSize(1);
        settings.setAllowFileAccess(true);
        // JavaScript is required both for the JSBridge callbacks and for the evaluateJavascript
        // calls further down.
        settings.setJavaScriptEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        //WebView启用缓存
        File cacheDirFile = new File(context.getExternalCacheDir(), "web_cache");
        if (!cacheDirFile.exists()) {
            cacheDirFile.mkdirs();
        }
        settings.setAppCachePath(cacheDirFile.getAbsolutePath());
        settings.setAppCacheEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Matches anywhere in the full URL string and is checked before the authority, so
                // the index page itself is served from assets: its path
                // "/assets/pdf-static-res/index.html" goes to handleAssets.
                if (request.getUrl().toString().contains(PDF2HTML_STATIC_RES)) {
                    return handleAssets(context, request.getUrl().getPath());
                }

                String requestPath = request.getUrl().getAuthority();
                if (TextUtils.isEmpty(requestPath)) return null;

                if (PDF2HTML_STATIC_RES_AUTHORITY.equals(requestPath)) {
                    requestPath = request.getUrl().getPathSegments().get(0);
                }

                String pageNo;
                WebResourceResponse response = null;
                // Unmatched keys leave response null, so the WebView loads the URL itself; the
                // origin case also leaves it null and only notifies the listener.
                switch (requestPath) {
                    case PDF2HTML_REQUEST_GET_TOTAL_PAGE:
                        response = handleWebGetTotalPage();
                        break;
                    case PDF2HTML_REQUEST_GET_PAGE:
                        pageNo = request.getUrl().getQueryParameter(QUERY_PARAMETER_PAGE_NUM);
                        String previewMode = request.getUrl().getQueryParameter(QUERY_PARAMETER_PREVIEW_MODE);
                        response = handleWebGetPage(pageNo, previewMode);
                        break;
                    case PDF2HTML_REQUEST_GET_PAGE_RES_FILE:
                        response = handleWebGetPageResFile(request.getUrl().getPathSegments());
                        break;
                    case PDF2HTML_REQUEST_SHOW_ORIGIN:
                        try {
                            Uri url = request.getUrl();
                            // getQueryParameter returns null for an absent parameter, so the
                            // listener receives raw strings, any of which may be null.
                            String pageIndex = url.getQueryParameter(QUERY_PARAMETER_PAGE_NO);
                            String pageX = url.getQueryParameter(QUERY_PARAMETER_REGION_X);
                            String pageY = url.getQueryParameter(QUERY_PARAMETER_REGION_Y);
                            String pageW = url.getQueryParameter(QUERY_PARAMETER_REGION_W);
                            String pageH = url.getQueryParameter(QUERY_PARAMETER_REGION_H);
                            if (onStateChangeListener != null)
                                onStateChangeListener.showOrigin(pageIndex, pageX, pageY, pageW, pageH);
                        } catch (Exception e) {
                            // Exceptions thrown by the listener are also caught here, so they
                            // never escape the request callback.
                            e.printStackTrace();
                        }
                        break;
                }
                return response;
            }
        });

        // Exposes JSBridge to page scripts as window.android; scripts can call only its
        // @JavascriptInterface methods.
        addJavascriptInterface(new JSBridge(), "android");
        setBackgroundColor(Color.parseColor("#cccccc"));
    }

    /**
     * 加载本地文件
     */
    private WebResourceResponse handleAssets(Context context, String path) {
        try {
            String p = path;
            InputStream stream = openAsset(context, p);
            String mimeType = guessMimeType(p);
            return new WebResourceResponse(mimeType, null, stream);
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "Resource not found from the path: " + path, e);
        } catch (IOException e) {
            Log.e(TAG, "Error opening resource from the path: " + path, e);
        }
        // On failure it returns an empty response rather than null, so the WebView does not try to
        // fetch the asset URL itself.
        return new WebResourceResponse(null, null, null);
    }

    /**
     * 加载文件总页数
     */
    private WebResourceResponse handleWebGetTotalPage() {
        if (pdf2htmlEX == null) return null;
        Future<Integer> pageTotalNum = pdf2htmlEX.getPageTotalNum();
        int totalPage = 0;
        try {
            // Blocks the request thread until the count is ready; if the wait fails, totalPage
            // stays 0 and the body is "0".
            totalPage = pageTotalNum.get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }

        WebResourceResponse response = new WebResourceResponse(
                "application/json",
                "UTF-8",
                new ByteArrayInputStream(String.valueOf(totalPage).getBytes())
        );
        Map<String, String> map = new HashMap<>();
        // The wildcard CORS header lets the page's scripts read this response, whose body is the
        // bare number, e.g. "12".
        map.put("Access-Control-Allow-Origin", "*");
        response.setResponseHeaders(map);
        response.setStatusCodeAndReasonPhrase(200, "OK");
        return response;
    }

    /**
     * 加载指定页
     */
    private WebResourceResponse handleWebGetPage(String pageNum, String previewMode) {
        if (pdf2htmlEX == null) return null;
        int i;
        try {
            // A missing pagenum reaches parseInt as null and throws NumberFormatException, so the
            // request gets no response.
            i = Integer.parseInt(pageNum);
        } catch (NumberFormatException e) {
            return null;
        }
        // The reflow file is chosen only when previewMode equals "reflow"; any other value, or
        // null, selects the normal page file.
        File pageHtmlFile = pdf2htmlEX.getPageContentFile(i, PREVIEW_MODE_REFLOW.equals(previewMode));
        if (pageHtmlFile == null && pdf2htmlEX != null) {
            // When no page file is returned yet, the page is converted and the lookup repeats
            // after the wait; if it is still null the handler returns null.
            Future<?> future = pdf2htmlEX.convertPageToDiv(i, true);
            try {
                future.get();
                pageHtmlFile = pdf2htmlEX.getPageContentFile(i, PREVIEW_MODE_REFLOW.equals(previewMode));
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (pageHtmlFile == null) return null;
        WebResourceResponse response = null;
        try {
            response = new WebResourceResponse("text/html", "UTF-8", new FileInputStream(pageHtmlFile));
            Map<String, String> map = new HashMap<>();
            map.put("Access-Control-Allow-Origin", "*");
            response.setResponseHeaders(map);
            response.setStatusCodeAndReasonPhrase(200, "OK");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return response;
    }

    private WebResourceResponse handleWebGetPageResFile(List<String> pathSegments) {
        if (pdf2htmlEX == null) return null;
        StringBuilder fileNameBuilder = new StringBuilder();
        // Segment 0 is the action name "files" and is skipped: "/files/3/bg.png" yields the name
        // "/3/bg.png".
        for (int i = 1; i < pathSegments.size(); i++) {
            fileNameBuilder.append(File.separator).append(pathSegments.get(i));
        }
        File pageResFile = pdf2htmlEX.getPageResFile(fileNameBuilder.toString());
        if (pageResFile == null) return null;

        String fileExtension = getFileExtension(pageResFile.getName());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
        String encoding = null;
        if (mimeType == null) {
            // An extension with no known MIME type, or no extension at all, is served as CSS.
            mimeType = "text/css";
        }

        // PNG and JPEG files are sent with no character encoding; every other type is marked
        // UTF-8.
        if ("png".equals(fileExtension) || "jpg".equals(fileExtension) || "jpeg".equals(fileExtension)) {
            encoding = null;
        } else {
            encoding = "UTF-8";
        }

        WebResourceResponse response = null;
        try {
            response = new WebResourceResponse(mimeType, encoding, new FileInputStream(pageResFile));
            Map<String, String> map = new HashMap<>();
            map.put("Access-Control-Allow-Origin", "*");
            // Resource files may be cached for one day (86400 seconds), unlike the page and count
            // responses.
            map.put("Cache-Control", "max-age=86400");
            response.setResponseHeaders(map);
            response.setStatusCodeAndReasonPhrase(200, "OK");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return response;
    }

    private String getFileExtension(String fileName) {
        // Uses the last dot, so "Page.Final.PNG" yields "png"; a name ending in a dot yields an
        // empty string, and a name with no dot yields null.
        int lastIndexOf = fileName.lastIndexOf(".");
        if (lastIndexOf == -1) {
            return null; // empty extension
        }
        if (lastIndexOf == fileName.length()) {
            return null; // empty extension
        }
        return fileName.substring(lastIndexOf + 1).toLowerCase(Locale.getDefault());
    }


    private String parseFileName(File file) {
        if (!file.exists() || file.length() < 0) return null;
        String fileName = file.getName();
        if (TextUtils.isEmpty(fileName)) return null;
        // Drops only the last extension: "report.v2.pdf" becomes "report.v2". A file that does not
        // exist returns null, which makes initPDFWidget return false.
        return fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName;
    }

    public boolean initPDFWidget(String path, String password,
                                 String previewMode,
                                 boolean reUse,
                                 int paddingTop,
                                 int paddingBottom,
                                 int firstPageIndex,
                                 int firstPageOffset
    ) {
        File file = new File(path);
        String fileName = parseFileName(file);
        if (TextUtils.isEmpty(fileName)) return false;

        pdf2htmlEX = Pdf2htmlEX.getInstance(getContext());
        // The password is set before loadPDF so the load can use it.
        pdf2htmlEX.setUserPassword(password);
        Future<?> future = pdf2htmlEX.loadPDF(file, reUse);
        try {
            // Blocks the caller until loading completes; any exception, including interruption,
            // makes the method return false and skips loading the page.
            future.get();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        Uri.Builder urlBuilder = new Uri.Builder();
        // The index page reads these query values; the padding and first-page numbers are sent as
        // decimal strings.
        urlBuilder.scheme("https").authority(PDF2HTML_STATIC_RES_AUTHORITY)
                .path("assets/pdf-static-res/index.html")
                .appendQueryParameter(QUERY_PARAMETER_FILE_NAME, fileName)
                .appendQueryParameter(QUERY_PARAMETER_PREVIEW_MODE, previewMode)
                .appendQueryParameter(QUERY_PARAMETER_MARGIN_TOP, String.valueOf(paddingTop))
                .appendQueryParameter(QUERY_PARAMETER_MARGIN_BOTTOM, String.valueOf(paddingBottom))
                .appendQueryParameter(QUERY_PARAMETER_FIRST_PAGE_INDEX, String.valueOf(firstPageIndex))
                .appendQueryParameter(QUERY_PARAMETER_FIRST_PAGE_OFFSET, String.valueOf(firstPageOffset));
        // The scheme and authority matter: the URL contains "pdf-static-res", so
        // shouldInterceptRequest serves it from assets.
        loadUrl(urlBuilder.build().toString());
        return true;
    }

    public void release() {
        if (pdf2htmlEX != null) {
            // Closes the document but leaves pdf2htmlEX set, so requests that come later still
            // reach the closed instance.
            pdf2htmlEX.closePDF();
        }
    }

    private InputStream openAsset(Context context, String path) throws IOException {
        // Removes every "/assets/" in the path, leaving a name relative to the asset root, e.g.
        // "pdf-static-res/index.html".
        String p = path.replace("/assets/", "");
        return handleSvgzStream(p, context.getAssets().open(p, AssetManager.ACCESS_STREAMING));
    }

    private InputStream handleSvgzStream(String path, InputStream stream) throws IOException {
        if (path.endsWith(".svgz")) {
            // Files ending in ".svgz" are gunzipped as they are read, so the WebView gets the
            // plain SVG bytes.
            return new GZIPInputStream(stream);
        }
        return stream;
    }

    private String guessMimeType(String path) {
        String t = URLConnection.guessContentTypeFromName(path);
        // Names that URLConnection cannot type are served as text/plain.
        return t != null ? t : DEFAULT_MIME_TYPE;
    }

    // ================== 方法调用 ========================

    public void increaseFontSize() {
        // The result callback ignores the returned value; the page must define a global
        // increase_font_size for this call to do anything.
        evaluateJavascript("increase_font_size()", value -> {
        });
    }

    public void reduceFontSize() {
        evaluateJavascript("reduce_font_size()", value -> {
        });
    }

    public void scrollToPage(int page, int offset) {
        // Locale.ROOT keeps the digits ASCII, so page 4 at offset 120 becomes
        // "scrollToPage(4,120)".
        evaluateJavascript(new Formatter(Locale.ROOT).format("scrollToPage(%d,%d)", page, offset).toString(), value -> {
        });
    }

    public void closePreviewDialog() {
        evaluateJavascript("needClosePreviewDialog()", value -> {
        });
    }

    /**
     * Android runs these methods on a background bridge thread, not the UI thread, so listeners
     * are called on that thread.
     */
    private class JSBridge {
        @JavascriptInterface
        public void onPageScroll(int pageIndex, int pageOffset, int totalOffset) {
            if (onScrollListener != null) {
                onScrollListener.onPageScroll(pageIndex, pageOffset, totalOffset);
            }
        }

        @JavascriptInterface
        public void onClick() {
            if (onScrollListener != null) onScrollListener.onPageClick();
        }

        @JavascriptInterface
        public void onPageScrollStateChange(int state) {
            // The meaning of state is set by the page script; it is relayed without change.
            if (onScrollListener != null) onScrollListener.onScrollStateChanged(state);
        }

        @JavascriptInterface
        public void onPreviewDialogStateChange(boolean detailsDialogShow) {
            if (onStateChangeListener != null)
                onStateChangeListener.onDetailsDialogChange(detailsDialogShow);
        }
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        // Passing null turns off origin and dialog callbacks; the field is read on both the
        // request and bridge threads.
        this.onStateChangeListener = onStateChangeListener;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }


    /**
     * Receives callbacks that originate in the page's JavaScript and arrive through JSBridge.
     */
    public interface OnScrollListener {
        void onPageClick();

        void onPageScroll(int pageIndex, int pageOffset, int totalOffset);

        void onScrollStateChanged(int state);
    }

    public interface OnStateChangeListener {
        void onDetailsDialogChange(boolean isShow);

        /**
         * Gets the page number and region values as they appeared in the origin request's query
         * string, not parsed into numbers.
         */
        void showOrigin(String page, String pageX, String pageY, String pageW, String pageH);
    }
}
