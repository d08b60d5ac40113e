/*
 * Shows one PDF page as a view group made of a low-resolution preview and a sharper tile for the
 * visible part. loadPage scales the page to 98% of the view width, allocates a half-size preview
 * bitmap and starts a background job to fill it, while previewView stretches that bitmap over the
 * whole laid-out page. renderTile then draws only the on-screen part of the page into a reused
 * view-sized bitmap shown by tileView, and onLayout drops that tile when the width changes. An
 * optional highlight rectangle, in fractions of the page, is drawn as a translucent blue child
 * view. release recycles both bitmaps, so the view cannot render again afterwards.
 */
package norravio.android.v2.ui.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.artifex.mupdf.fitz.Cookie;

import norravio.android.R;
import norravio.android.i.i.AsyncRunner;
import norravio.android.pdf.async.PdfDocument;
import norravio.android.i.i.BackgroundTask;
import norravio.android.utils.ToastUtils;

public class PdfPageView extends ViewGroup implements PageContent {
    private static final int BACKGROUND_COLOR        = 0xFFFFFFFF;
    /**
     * The preview is rendered at half of pageSize in each dimension and stretched back up.
     */
    private static final float PREVIEW_SCALE = 0.5f;
    protected final Context context;
    private final Point viewSize;
    PdfDocument document;
    ImageView previewView;
    Bitmap previewBitmap;
    /**
     * pdfPageSize multiplied by scale and truncated to whole pixels; reset falls back to viewSize
     * so onMeasure always has a value.
     */
    protected Point pageSize; // full page size for current scale
    protected int pageIndex;
    protected float scale;
    private ImageView tileView;
    /**
     * Size of the page the current tile was drawn for; null together with tileRect means no tile
     * is shown.
     */
    private Point renderedSize;
    /**
     * Part of the page covered by the tile, in page-local pixels; tileView is laid out exactly on
     * it.
     */
    private Rect tileRect;
    /**
     * Allocated once at view size and reused for every tile, so a tile can never be larger than
     * the viewport.
     */
    private Bitmap tileBitmap;
    private View selectionView;
    private AsyncRunner<Void, Void>                                       renderTask;
    /**
     * Page size in PDF units as passed to loadPage; renderTile returns early while it is null.
     */
    private PointF                                                        pdfPageSize;
    /**
     * Left, top, right and bottom are fractions of the page's laid-out width and height, not
     * pixels.
     */
    private RectF highlightRect;

    @Override
    public void clear() {
        reset();
    }

    @Override
    public boolean isOpaque() {
        // The white background fills every pixel, so the framework can skip drawing whatever lies
        // behind this view.
        return true;
    }

    public PdfPageView(Context context, PdfDocument doc, Point pdfViewSize) {
        super(context);
        this.context = context;
        document = doc;
        viewSize = pdfViewSize;
        setBackgroundColor(BACKGROUND_COLOR);

        scaleMatrix = new Matrix();

        // A non-positive dimension is replaced by the display size; viewSize is the caller's
        // Point, so the caller sees the change.
        if (viewSize.x <= 0 || viewSize.y <= 0) {
            WindowManager wm = (WindowManager) context.getSystemService(ToastUtils.decode(""));
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            viewSize.x = dm.widthPixels;
            viewSize.y = dm.heightPixels;
        }

        tileBitmap = Bitmap.createBitmap(viewSize.x, viewSize.y, Bitmap.Config.ARGB_8888);
    }

    private void reset() {
        if (renderTask != null) {
            renderTask.cancel();
            renderTask = null;
        }
        // Cancels any pending preview render first so it cannot deliver into a page that has been
        // cleared.
        pageIndex = 0;

        if (pageSize == null) {
            pageSize = viewSize;
        }
        if (previewView != null) {
            previewView.setImageBitmap(null);
            previewView.invalidate();
        }
        if (tileView != null) {
            tileView.setImageBitmap(null);
            tileView.invalidate();
        }
        renderedSize = null;
        tileRect = null;
        if (pdfPageSize != null) {
            pdfPageSize = null;
        }
        if (selectionView != null) {
            // The highlight is removed with its view; setHighlightRect must be called again after
            // a reset.
            removeView(selectionView);
            selectionView = null;
            highlightRect = null;
        }
    }

    @Override
    public void release() {
        reset();
        if (previewBitmap != null) {
            previewBitmap.recycle();
        }
        previewBitmap = null;
        if (tileBitmap != null) {
            tileBitmap.recycle();
        }
        tileBitmap = null;
    }

    public void setPageIndex(int pageIndex) {
        reset();
        this.pageIndex = pageIndex;
        setBackgroundColor(BACKGROUND_COLOR);
    }

    public void loadPage(final int pageIndex, final PointF pageSize) {

        // Cancelling the previous job keeps a slow render of an older page from landing after this
        // one.
        if (renderTask != null) {
            renderTask.cancel();
            renderTask = null;
        }

        pdfPageSize = pageSize;
        this.pageIndex = pageIndex;

        if (previewView == null) {
            PageImageView iv = new PageImageView(context);
            previewView = iv;
            previewView.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(previewView);
        }

        // Example: view width 1080 and a 612 x 792 page give scale 1058.4 / 612 ≈ 1.729, pageSize
        // 1058 x 1369 and a 529 x 684 preview bitmap.
        scale = viewSize.x * .98f / pageSize.x;
        this.pageSize = new Point((int) (pageSize.x * scale), (int) (pageSize.y * scale));

        previewView.setImageBitmap(null);
        previewView.invalidate();

        previewBitmap = Bitmap.createBitmap((int) (this.pageSize.x * PREVIEW_SCALE),
                (int) (this.pageSize.y * PREVIEW_SCALE), Bitmap.Config.ARGB_8888);

        renderTask = new PageBackgroundTask(this, createRenderJob(previewBitmap,
                (int) (this.pageSize.x * PREVIEW_SCALE),
                (int) (this.pageSize.y * PREVIEW_SCALE)));

        renderTask.execute(new Void[0]);
        // The new pageSize changes the measured size, so a fresh layout pass is needed.
        requestLayout();
    }

    @Override
    protected void onMeasure(int parentWidth, int parentHeight) {

        // Width comes from the parent unless unconstrained, and height keeps the page's aspect
        // ratio: an exact width of 1080 with pageSize 1058 x 1369 gives height 1369 * 1080 / 1058
        // = 1397.
        int width = MeasureSpec.getMode(parentWidth) == MeasureSpec.UNSPECIFIED ?
                pageSize.x : MeasureSpec.getSize(parentWidth);

        int height = MeasureSpec.getMode(parentHeight) == MeasureSpec.UNSPECIFIED ?
                pageSize.y : (int) (pageSize.y * (width * 1.0f / pageSize.x));

        if (selectionView != null) {
            // Selection size is the highlight's fraction of the measured page size.
            int selWidth = (int) (highlightRect.width() * width);
            int selHeight = (int) (highlightRect.height() * height);

            selectionView.measure(MeasureSpec.makeMeasureSpec(selWidth, MeasureSpec.getMode(parentWidth)),
                    MeasureSpec.makeMeasureSpec(selHeight, MeasureSpec.getMode(parentHeight)));
        }

        setMeasuredDimension(width, height);
    }

    private Matrix scaleMatrix;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;

        if (previewView != null) {
            if (previewView.getWidth() != w ||
                    previewView.getHeight() != h) {
                // The matrix is only rebuilt when the laid-out size differs from the preview's
                // current size; it maps pageSize to w x h.
                scaleMatrix.setScale(w * 1.0f / pageSize.x,
                        h * 1.0f / pageSize.y);

                previewView.setImageMatrix(scaleMatrix);
                previewView.invalidate();
            }

            previewView.layout(0, 0, w, h);
        }

        if (renderedSize != null) {
            // A tile rendered for another width no longer matches the page, so it is dropped and
            // waits for the next renderTile call.
            if (renderedSize.x != w) {
                renderedSize = null;
                tileRect = null;
                if (tileView != null) {
                    tileView.setImageBitmap(null);
                    tileView.invalidate();
                }
            } else {
                tileView.layout(tileRect.left, tileRect.top,
                        tileRect.right, tileRect.bottom);
            }
        }

        if (selectionView != null) {
            float left = highlightRect.left;
            float top = highlightRect.top;
            int right = (int) (w * highlightRect.right);
            int bottom = (int) (h * highlightRect.bottom);

            selectionView.layout((int) (w * left), (int) (h * top),
                    right, bottom);
        }
    }

    @Override
    public void renderTile(boolean changed, Rect renderBoundary) {
        if (renderBoundary == null) {
            renderBoundary = new Rect(getLeft(), getTop(), getRight(), getBottom());
        }

        // A page displayed at exactly preview size gains nothing from a sharper tile.
        if (renderBoundary.width() == pageSize.x * PREVIEW_SCALE ||
                renderBoundary.height() == pageSize.y * PREVIEW_SCALE) {
            // boundary matches the preview size: drop the tile
            if (tileView != null) {
                tileView.setImageBitmap(null);
                tileView.invalidate();
            }
            return;
        }

        if (pdfPageSize == null) return;

        // tile width equals to layout width
        // tile height equals to layout width * pdf height / pdf width
        Point tileSize = new Point(renderBoundary.width(),
                (int) (pdfPageSize.y * (renderBoundary.width() * 1.0f / pdfPageSize.x)));

        // The viewport rectangle is clipped to the page, leaving only the visible part of the
        // page.
        Rect tileBoundary = new Rect(0, 0, viewSize.x, viewSize.y);
        boolean intersect = tileBoundary.intersect(renderBoundary);

        if (!intersect) {
            return;
        }

        // Makes the tile page-local: page bounds (0, -500, 1080, 897) on a 1080 x 1920 viewport
        // intersect to (0, 0, 1080, 897) and become (0, 500, 1080, 1397).
        tileBoundary.offset(-renderBoundary.left, -renderBoundary.top);

        boolean samePosition = tileBoundary.equals(tileRect) &&
                tileSize.equals(renderedSize);
        // An unchanged tile at the same place and page size is not drawn again unless the caller
        // forces it with changed.
        if (samePosition && !changed) {
            return;
        }

        if (tileView == null) {
            tileView = new PageImageView(context);
            tileView.setScaleType(ImageView.ScaleType.MATRIX);
            addView(tileView);
        }
        // The selection view is created lazily here, so a highlight set with setHighlightRect only
        // appears after the next tile render.
        if (highlightRect != null && selectionView == null) {
            selectionView = new View(context);
            selectionView.setBackgroundColor(ContextCompat.getColor(context, R.color.blue));
            selectionView.setAlpha(0.45f);
            addView(selectionView);
        }

        Cookie cookie = new Cookie();
        // Drawn directly on the calling thread rather than through renderTask, using tileSize and
        // the tile's top-left corner as the page offset.
        document.drawPage(tileBitmap, pageIndex,
                tileSize.x, tileSize.y, tileBoundary.left, tileBoundary.top, cookie);

        // The cookie is only needed for this one draw call and is destroyed straight after it.
        cookie.destroy();

        renderedSize = tileSize;
        tileRect = tileBoundary;
        tileView.setImageBitmap(tileBitmap);
        tileView.invalidate();
        // Laid out immediately so the tile is shown without waiting for another layout pass.
        tileView.layout(tileRect.left, tileRect.top,
                tileRect.right, tileRect.bottom);
    }

    @Override
    public void clearTile() {
        // Clearing both fields makes the next renderTile call redraw even with changed false.
        renderedSize = null;
        tileRect = null;
        if (tileView != null) {
            tileView.setImageBitmap(null);
            tileView.invalidate();
        }
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setHighlightRect(RectF highlightRect) {
        this.highlightRect = highlightRect;
        // Setting a new non-null rectangle keeps any existing selection view; only onMeasure and
        // onLayout resize it.
        if (highlightRect == null && selectionView != null) {
            removeView(selectionView);
            selectionView = null;
        }
    }

    /**
     * Subclasses can override this to supply a different preview job; loadPage wraps whatever is
     * returned in a PageBackgroundTask.
     */
    protected BackgroundTask<Void, Void> createRenderJob(Bitmap bitmap,
                                                    int previewWidth,
                                                    int previewHeight) {
        return new PageRenderTask(this, bitmap, previewWidth, previewHeight);
    }
}
