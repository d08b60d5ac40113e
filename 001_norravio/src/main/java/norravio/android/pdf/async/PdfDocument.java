/*
 * Wraps a MuPDF Document for a viewer: it opens and lays out the file, reports the page count and
 * page sizes, and renders pages into Android bitmaps. One page and its display list are cached.
 * ensurePageLoaded swaps them when another index is requested, and relayout and close invalidate
 * them. Most methods are synchronized so that rendering and layout changes on different threads do
 * not interleave on this shared state. Of the document calls, only drawPage and ensurePageLoaded
 * check for a closed document.
 */
package norravio.android.pdf.async;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.artifex.mupdf.fitz.Cookie;
import com.artifex.mupdf.fitz.DisplayList;
import com.artifex.mupdf.fitz.Document;
import com.artifex.mupdf.fitz.Matrix;
import com.artifex.mupdf.fitz.Page;
import com.artifex.mupdf.fitz.Rect;
import com.artifex.mupdf.fitz.RectI;
import com.artifex.mupdf.fitz.android.AndroidDrawDevice;

import norravio.android.v2.service.uploadfiles.UploadEvent;
import norravio.android.wxapi.WxShareInfo;

public class PdfDocument {

    private Document document;
    private Page page;
    private DisplayList displayList;
    /**
     * Page count under the current layout; relayout refreshes it because the count can change with
     * the layout.
     */
    private int pageCount = -1;
    private String password;
    /**
     * Index of the page held in page, or -1 when none is loaded or the layout has changed, which
     * forces the next ensurePageLoaded to reload.
     */
    private int loadedPageIndex;
    /**
     * Width and height in points of the loaded page's bounds, cached for getPageSize.
     */
    private float pageWidth;
    private float pageHeight;
    /**
     * Current layout box and font size; relayout compares new values against these to skip
     * unchanged layouts.
     */
    private int layoutWidth = 312;
    private int layoutHeight = 504;
    private int emSize = 10;
    /**
     * Render resolution. drawPage divides it by 72 in int arithmetic, so 160 gives a zoom of 2.
     */
    private int dpi;

    public PdfDocument(String filename) {
        document = Document.openDocument(filename);
        // The layout is applied before countPages so the count matches this layout.
        document.layout(layoutWidth, layoutHeight, emSize);
        pageCount = document.countPages();
        dpi = 160;
        loadedPageIndex = -1;
    }

    public PdfDocument(byte[] buffer, String magic) {
        // Same as the path constructor but reads from memory; magic tells MuPDF the format, such
        // as a file name or MIME type.
        document = Document.openDocument(buffer, magic);
        document.layout(layoutWidth, layoutHeight, emSize);
        pageCount = document.countPages();
        dpi = 160;
        loadedPageIndex = -1;
    }

    public String getMetaData() {
        return document.getMetaData(WxShareInfo.decode((Object) ""));
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * Last password accepted by authenticate, or null if none was accepted.
     */
    public String getPassword() {
        return password;
    }

    public synchronized boolean isReflowable() {
        return document.isReflowable();
    }

    /**
     * Returns the page number, under the new layout, of the content that oldPageNumber showed
     * under the old one. If the size and font are unchanged, the number is returned as is.
     */
    public synchronized int relayout(int oldPageNumber, int w, int h, int em) {
        if (w == layoutWidth && h == layoutHeight && em == emSize) {
            return oldPageNumber;
        }
        System.out.println(UploadEvent.decodeXor("") + w +
                WxShareInfo.decode((Object) "") + h);
        layoutWidth = w;
        layoutHeight = h;
        emSize = em;
        // The bookmark is made before layout and looked up after it, so the reader stays on the
        // same content even when the page count changes.
        long mark = document.makeBookmark(document.locationFromPageNumber(oldPageNumber));
        document.layout(layoutWidth, layoutHeight, emSize);
        // Resetting the index makes the cached page, whose bounds belong to the old layout, reload
        // on its next use.
        loadedPageIndex = -1;
        pageCount = document.countPages();
        return document.pageNumberFromLocation(document.findBookmark(mark));
    }

    // Clamps the index to the page range and loads that page if it is not the current one
    private synchronized void ensurePageLoaded(int pageIndex) {
        if (document == null) {
            return;
        }
        // Clamps to the page range: with 10 pages, 12 gives 9 and -3 gives 0. With no pages, any
        // index of 0 or more gives -1, which equals the unloaded marker, so nothing loads.
        int clip = pageIndex > pageCount - 1 ? pageCount - 1 : pageIndex < 0 ? 0 : pageIndex;
        if (clip != loadedPageIndex) {
            loadedPageIndex = clip;
            // The previous page and its display list are destroyed before loading, so native
            // objects for only one page are held at a time.
            if (page != null) {
                page.destroy();
            }
            page = null;
            if (displayList != null) {
                displayList.destroy();
            }
            displayList = null;
            page = document.loadPage(clip);
            Rect bounds = page.getBounds();
            pageWidth = bounds.x1 - bounds.x0;
            pageHeight = bounds.y1 - bounds.y0;
        }
    }

    /**
     * May load the requested page as a side effect. An out-of-range index reports the size of the
     * clamped page.
     */
    public synchronized PointF getPageSize(int pageIndex) {
        ensurePageLoaded(pageIndex);
        return new PointF(pageWidth, pageHeight);
    }

    /**
     * Frees the display list, then the page, then the document, nulling each so a repeated close
     * does nothing.
     */
    public synchronized void close() {
        if (displayList != null) {
            displayList.destroy();
        }
        displayList = null;
        if (page != null) {
            page.destroy();
        }
        page = null;
        if (document != null) {
            document.destroy();
        }
        document = null;
    }

    /**
     * Renders the page scaled to pageW by pageH pixels into bitmap. patchX and patchY place the
     * bitmap within that full-page image, so a bitmap smaller than the page holds one tile. cookie
     * lets another thread abort the run.
     */
    public synchronized void drawPage(Bitmap bitmap, int pageIndex, float pageW, float pageH,
            int patchX, int patchY, Cookie cookie) {
        if (document == null) {
            return;
        }
        ensurePageLoaded(pageIndex);
        // The display list is built once per loaded page and reused for later tiles and sizes
        // until the page changes.
        if (displayList == null) {
            displayList = page.toDisplayList();
        }
        float zoom = dpi / 72;
        Matrix ctm = new Matrix(zoom, zoom);
        RectI bbox = new RectI(page.getBounds().transform(ctm));
        // Stretches the zoomed box to the requested size. A 612-point-wide page at zoom 2 spans
        // 1224 pixels, so a pageW of 612 gives a scaleX of 0.5.
        float scaleX = pageW / (bbox.x1 - bbox.x0);
        float scaleY = pageH / (bbox.y1 - bbox.y0);
        ctm.scale(scaleX, scaleY);
        AndroidDrawDevice dev = new AndroidDrawDevice(bitmap, patchX, patchY);
        displayList.run(dev, ctm, cookie);
        // The device is closed and destroyed after each run, so no device outlives a call.
        dev.close();
        dev.destroy();
    }

    public synchronized void drawPageFromInts(Bitmap bitmap, int pageIndex, int pageW, int pageH,
            int patchX, int patchY, Cookie cookie) {
        // Integer target sizes are converted to float and forwarded unchanged.
        drawPage(bitmap, pageIndex, (float) pageW, (float) pageH, patchX, patchY, cookie);
    }

    public synchronized boolean needsPassword() {
        return document.needsPassword();
    }

    public synchronized boolean authenticate(String password) {
        boolean result = document.authenticatePassword(password);
        // The password is stored only when MuPDF accepts it, so getPassword never returns a
        // rejected one.
        if (result) {
            this.password = password;
        }
        return result;
    }

    /**
     * Same backward two-step XOR walk as the other helpers, using this class's pair of constants.
     */
    public static String decodeXor(final Object o) {
        char[] buffer = new char[((String) o).length()];
        for (int i = buffer.length - 1; i >= 0; i -= 2) {
            buffer[i] = (char) (((String) o).charAt(i) ^ 0x75);
            if (i - 1 < 0) {
                break;
            }
            buffer[i - 1] = (char) (((String) o).charAt(i - 1) ^ 0x47);
        }
        return new String(buffer);
    }
}
