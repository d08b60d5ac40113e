/*
 * A process-wide singleton that answers the web view's intercepted requests using Pdf2htmlEX. It
 * serves three things: the total page count as a bare number, one page's HTML converted on demand,
 * and page resource files. Each handler is synchronized on the instance, so requests run one at a
 * time while each waits on a converter future. init stores the context that every handler passes
 * to Pdf2htmlEX.getInstance. A response that is built is sent with status 200 and an
 * Access-Control-Allow-Origin of "*".
 */
package norravio.android.pdf2htmlex.test;

import android.content.Context;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import norravio.android.pdf2htmlex.Pdf2htmlEX;

public class WebResProvider {
    private static WebResProvider _instance;

    private Context mCtx;

    /** 预览模式 */
    public static final String PREVIEW_MODE_REFLOW = "reflow";

    private WebResProvider() {}

    /**
     * Creates the single instance lazily on first use. The lock is taken only while the instance
     * is still null.
     */
    public static WebResProvider get() {
        if (_instance == null) {
            synchronized (WebResProvider.class) {
                if (_instance == null) {
                    _instance = new WebResProvider();
                }
            }
        }
        return _instance;
    }

    public void init(Context ctx) {
        mCtx = ctx;
    }

    /**
     * The body is just the count, for example "12". If the future fails or is interrupted, the
     * count stays 0 and the reply is still 200 with "0".
     */
    public synchronized WebResourceResponse handleWebGetTotalPage() {
        Future<Integer> pageTotalNumFuture = Pdf2htmlEX.getInstance(mCtx).getPageTotalNum();
        int pageTotalNum = 0;

        try {
            pageTotalNum = pageTotalNumFuture.get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }

        WebResourceResponse response = new WebResourceResponse("application/json", "UTF-8",
                new ByteArrayInputStream(String.valueOf(pageTotalNum)
                        .getBytes()));
        Map<String, String> responseHeader = new HashMap<>();
        responseHeader.put("Access-Control-Allow-Origin", "*");
        response.setResponseHeaders(responseHeader);
        response.setStatusCodeAndReasonPhrase(200, "OK");

        return response;
    }

    /**
     * A page number that is not numeric, or is null, returns null, and the WebView then loads the
     * request itself. Only the mode "reflow" selects reflow content; any other value, including
     * null, selects the other content.
     */
    public synchronized WebResourceResponse handleWebGetPage(String pageNumStr, String previewMode) {
        int pageNum;
        try {
            pageNum = Integer.parseInt(pageNumStr);
        } catch (NumberFormatException e) {
            return null;
        }
        File content =
                Pdf2htmlEX.getInstance(mCtx).getPageContentFile(pageNum, PREVIEW_MODE_REFLOW.equals(previewMode));
        // When no content file exists yet, the page is converted and the call waits for that to
        // finish, then looks the file up again. If it is still missing, the result is null.
        if (content == null) {
            Future<?> convertPageToDivFuture = Pdf2htmlEX.getInstance(mCtx).convertPageToDiv(pageNum, true);
            try {
                convertPageToDivFuture.get();
                content = Pdf2htmlEX.getInstance(mCtx)
                        .getPageContentFile(pageNum, PREVIEW_MODE_REFLOW.equals(previewMode));
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (content == null) {
            return null;
        }

        WebResourceResponse response = null;
        try {
            response = new WebResourceResponse("text/html", "UTF-8", new FileInputStream(content));
            Map<String, String> responseHeader = new HashMap<>();
            responseHeader.put("Access-Control-Allow-Origin", "*");
            response.setResponseHeaders(responseHeader);
            response.setStatusCodeAndReasonPhrase(200, "OK");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Joins every segment after the first with File.separator. For example, [files, 3, bg.png]
     * becomes "/3/bg.png".
     */
    public synchronized WebResourceResponse handleWebGetPageResFile(List<String> fileRef) {
        StringBuilder fileRefPath = new StringBuilder();

        // 忽略 fileRef[0] 因为这是标示请求类型的字段
        for (int i = 1; i < fileRef.size(); i++) {
            fileRefPath.append(File.separator);
            fileRefPath.append(fileRef.get(i));
        }

        File fileResFile = Pdf2htmlEX.getInstance(mCtx).getPageResFile(fileRefPath.toString());
        if (fileResFile == null) {
            return null;
        }

        String fileExtension = getFileExtension(fileResFile.getName());

        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
        // A type that cannot be found, including when there is no extension, falls back to
        // text/css.
        mimeType = mimeType == null ? "text/css" : mimeType;

        // png, jpg and jpeg responses carry no charset. Every other file is declared UTF-8.
        String encoding = "png".equals(fileExtension) ||
                "jpg".equals(fileExtension) ||
                "jpeg".equals(fileExtension) ? null : "UTF-8";

        WebResourceResponse response = null;
        try {

            response = new WebResourceResponse(mimeType, encoding, new FileInputStream(fileResFile));
            Map<String, String> responseHeader = new HashMap<>();
            responseHeader.put("Access-Control-Allow-Origin", "*");
            response.setResponseHeaders(responseHeader);
            response.setStatusCodeAndReasonPhrase(200, "OK");

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Returns the lowercased text after the last dot, for example "Bg.PNG" gives "png". Returns
     * null when the name has no dot.
     */
    private String getFileExtension(String fileName) {
        int lastIndex = fileName.lastIndexOf(".");
        if (lastIndex == -1 || lastIndex == fileName.length()) {
            return null;
        }
        return fileName.substring(lastIndex + 1)
                .toLowerCase(Locale.getDefault());
    }
}
