/*
 * Shows one PDF page, or one slice of it when given a reflow region, in two layers. The lower
 * layer is a background bitmap (half of scaledSize for a whole page) filled by a render job that
 * setPage starts and stretched to fill the view. The upper layer is a full-resolution tile that
 * updateTile draws synchronously for the part of the page inside the base-size window. setPage
 * fixes the scale and scaledSize that onMeasure and onLayout read, and updateTile reuses its last
 * tile until the view width or the visible rect changes. A MarkView child, created on the first
 * tile update of a whole-page view, receives the touch and mark calls.
 */
package norravio.android.v2.ui.pdfpreview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.artifex.mupdf.fitz.Cookie;

import java.util.ArrayList;
import java.util.List;

import norravio.android.common.exceptions.ExceedMaxRemoteListThreshold;
import norravio.android.libxpdf.TextObject;
import norravio.android.pdf.render.PageRenderTask;
import norravio.android.pdf.render.PageRenderer;
import norravio.android.pdf.render.RenderTask;

public class PdfPageView extends ViewGroup implements PageContent {

  private final static int WHITE = 0xFFFFFFFF;
  /**
   * Background bitmaps are rendered at this fraction of scaledSize, and updateTile treats a view
   * rect of exactly that size as needing no tile.
   */
  private final static float HALF_SCALE = 0.5f;

  private final List<TextObject> textObjects;
  final PageRenderer renderer;
  protected final Context   context;
  /**
   * Target size in pixels: its width fixes the page scale and its size bounds the tile window. The
   * constructor overwrites the caller's Point when either side is not positive.
   */
  private final Point baseSize;
  private PageRenderTask<Void, Void> renderTask;
  /**
   * Background bitmap, reallocated by every setPage call and recycled by release.
   */
  Bitmap renderBitmap;

  protected int pageIndex;

  ImageView imageView;
  private ImageView tileView;
  private MarkView  markView;
  private PointF    pageSize;
  private final Matrix imageMatrix;

  protected float scale;
  protected Point scaledSize;

  /**
   * Page size and visible rect of the tile currently held in tileBitmap; together they let
   * updateTile skip a redraw, and null means there is no valid tile.
   */
  private Point lastViewSize;
  private Rect  lastViewRect;
  private Bitmap tileBitmap;
  /**
   * Slice of the page given as fractions of page width (C1 to C2) and height (R1 to R2); null
   * renders the whole page.
   */
  private PdfReflow.ReflowRegion region;


  public PdfPageView(Context context, PageRenderer renderer, Point baseSize) {
    this(context, renderer, baseSize, null);
  }

  public PdfPageView(Context context, PageRenderer renderer, Point baseSize, PdfReflow.ReflowRegion region) {
    super(context);
    this.context = context;
    this.renderer = renderer;
    this.baseSize = baseSize;
    this.setBackgroundColor(WHITE);
    this.imageMatrix = new Matrix();
    this.region = region;
    this.textObjects = new ArrayList<>();
    // Falls back to the display's pixel size, writing into the shared Point so later reads of
    // baseSize see it too.
    if (baseSize.x <= 0 || baseSize.y <= 0) {
      WindowManager wm = (WindowManager) context.getSystemService(ExceedMaxRemoteListThreshold.decode(""));
      DisplayMetrics dm = new DisplayMetrics();
      wm.getDefaultDisplay().getMetrics(dm);
      baseSize.x = dm.widthPixels;
      baseSize.y = dm.heightPixels;
    }
    // Allocated once at base size and drawn into by every tile update; setPage does not replace
    // it.
    tileBitmap = Bitmap.createBitmap(baseSize.x, baseSize.y, Bitmap.Config.ARGB_8888);
  }

  /**
   * The pending background render is cancelled first so it cannot deliver a stale page into the
   * reset view.
   */
  private void clearState() {
    if (renderTask != null) {
      renderTask.cancel();
      renderTask = null;
    }
    pageIndex = 0;
    // Gives onMeasure a size to read before the first setPage.
    if (scaledSize == null) {
      scaledSize = baseSize;
    }
    if (imageView != null) {
      imageView.setImageBitmap(null);
      imageView.invalidate();
    }
    if (tileView != null) {
      tileView.setImageBitmap(null);
      tileView.invalidate();
    }
    lastViewSize = null;
    lastViewRect = null;
    // With the region dropped, a later setPage renders the whole page.
    if (region != null) {
      region = null;
    }
    if (pageSize != null) {
      pageSize = null;
    }
    if (textObjects != null) {
      textObjects.clear();
    }
    // The old mark view is removed so that updateTile builds a new one from the next page's text
    // objects.
    if (markView != null) {
      removeView(markView);
      markView = null;
    }
  }

  @Override
  public void clear() {
    clearState();
  }

  /**
   * Besides clearing, recycles both bitmaps; tileBitmap is not recreated anywhere in this class.
   */
  @Override
  public void release() {
    clearState();
    if (renderBitmap != null) {
      renderBitmap.recycle();
    }
    renderBitmap = null;
    if (tileBitmap != null) {
      tileBitmap.recycle();
    }
    tileBitmap = null;
  }

  /**
   * Only resets the view and records the index; nothing is rendered until setPage.
   */
  public void setPageIndex(int pageIndex) {
    clearState();
    this.pageIndex = pageIndex;
    setBackgroundColor(WHITE);
  }

  /**
   * A null textObjects argument leaves the current list untouched.
   */
  public void setPage(int pageIndex, PointF pageSize, List<TextObject> textObjects) {
    if (this.textObjects != null && textObjects != null) {
      this.textObjects.clear();
      this.textObjects.addAll(textObjects);
    }

    // Cancelled before a new bitmap is made so the old job does not finish into this view.
    if (renderTask != null) {
      renderTask.cancel();
      renderTask = null;
    }


    this.pageSize = pageSize;
    this.pageIndex = pageIndex;
    if (imageView == null) {
      imageView = new PageImageView(context);
      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      addView(imageView);
    }
    // Fits the page width to 98% of the base width: base 1080 and page 612x792 give a scale of
    // about 1.729 and scaledSize 1058x1369.
    scale = (baseSize.x * 0.98f) / pageSize.x;
    scaledSize = new Point((int)(pageSize.x * scale), (int) (pageSize.y * scale));
    imageView.setImageBitmap(null);
    imageView.invalidate();
    float ratio = HALF_SCALE;

    int bitmapStartX = 0;
    int bitmapStartY = 0;
    float oriBitmapWidth = 0;
    float oriBitmapHeight = 0;

    //if the page has reflow region, then render the bitmap from x1,y1 to x2,y2
    //otherwise, just render the whole bitmap
    if (region != null) {
      // With region C1=0.1, C2=0.6 and scaledSize 1058 wide, the slice is 529 wide, fitScale is 2
      // and ratio is 1.0. The page is then drawn 1058 wide with its origin at x=105 into a
      // 529-wide bitmap.
      oriBitmapWidth = (region.getC2() - region.getC1()) * scaledSize.x;
      oriBitmapHeight = (region.getR2() - region.getR1()) * scaledSize.y;

      float fitScale = (float) (scaledSize.x) / oriBitmapWidth;

      ratio = ratio * fitScale;

      bitmapStartX = (int) (region.getC1() * scaledSize.x * ratio);
      bitmapStartY = (int) (region.getR1() * scaledSize.y * ratio);

      renderBitmap = Bitmap.createBitmap((int) (oriBitmapWidth * ratio), (int) (oriBitmapHeight * ratio), Bitmap.Config.ARGB_8888);
    } else {
      // For a whole page the bitmap is half of scaledSize, 529x684 in the example above.
      renderBitmap = Bitmap.createBitmap((int) (scaledSize.x * ratio), (int) (scaledSize.y * ratio), Bitmap.Config.ARGB_8888);
    }

    // Held in renderTask so that clearState and the next setPage can cancel it. w and h are the
    // full page size at this ratio; x and y are the bitmap's origin within that page.
    renderTask = new PageRenderJob(this,
            createRenderTask(renderBitmap, (int) (scaledSize.x * ratio), (int) (scaledSize.y * ratio), bitmapStartX,bitmapStartY));

    renderTask.execute();

    // Replaced only after the task is built, because the task needs the full-page size while
    // measuring and the image matrix need the slice bitmap's size.
    if (region != null) {
      scaledSize = new Point((int) (oriBitmapWidth * ratio), (int) (oriBitmapHeight * ratio));
    }

    requestLayout();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int w, h;

    // Width comes from the parent unless unspecified. Height keeps scaledSize's aspect ratio
    // unless unspecified: width 540 with 1058x1369 gives 698.
    if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED)
      w = scaledSize.x;
    else
      w = MeasureSpec.getSize(widthMeasureSpec);

    if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED)
      h = scaledSize.y;
    else
      h = (int)(scaledSize.y * (w *1.0f/ scaledSize.x)) ;

    if (markView != null) {
      markView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.getMode(widthMeasureSpec)),
          MeasureSpec.makeMeasureSpec(h, MeasureSpec.getMode(heightMeasureSpec)));
    }

    setMeasuredDimension(w, h);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int w = r - l;
    int h = b - t;

    if (imageView != null) {
      // The matrix is recomputed only when the image view's size is about to change.
      if (imageView.getWidth() != w || imageView.getHeight() != h) {
        imageMatrix.setScale((float) w / scaledSize.x, (float) h / scaledSize.y);
        imageView.setImageMatrix(imageMatrix);
        imageView.invalidate();
      }
      imageView.layout(0, 0, w, h); }

    // A width change means a new zoom level, so the cached tile no longer matches and is dropped;
    // otherwise the tile is put back over its rect.
    if (lastViewSize != null) {
      if (lastViewSize.x != w) {
        lastViewSize = null;
        lastViewRect = null;
        if (tileView != null) {
          tileView.setImageBitmap(null);
          tileView.invalidate();
        }
      } else {
        tileView.layout(lastViewRect.left, lastViewRect.top, lastViewRect.right, lastViewRect.bottom);
      }
    }


    if (markView != null) {
      markView.layout(0, 0, w, h);
    }

  }

  /**
   * mrect is this page's rect in the parent's coordinates; null means the view's own bounds.
   */
  @Override
  public void updateTile(boolean force, Rect mrect) {
    if (mrect == null) {
      mrect = new Rect(getLeft(), getTop(), getRight(), getBottom());
    }

    boolean needMark = false;
    // At exactly half of scaledSize in either dimension the background bitmap already matches the
    // display, so the tile is cleared rather than drawn.
    if (mrect.width() == scaledSize.x * HALF_SCALE || mrect.height() == scaledSize.y * HALF_SCALE) {
      if (tileView != null) {
        tileView.setImageBitmap(null);
        tileView.invalidate();
      }
      return;
    }

    // No page has been set yet, so there is nothing to draw.
    if (pageSize == null) {
      return;
    }

    // Page size in pixels at the current displayed width: 1058 wide for a 612x792 page gives 1369
    // tall.
    Point tileSize = new Point(mrect.width(),
        (int)(pageSize.y * (mrect.width()*1.0f / pageSize.x)));

    // Starts as the base-size window at the parent origin, is clipped to the page rect, then
    // shifted into page coordinates. For example, mrect (0,-500,1058,869) with base 1080x1920
    // becomes (0,500,1058,1369).
    Rect abort = new Rect(0, 0, baseSize.x, baseSize.y);

    // The page lies fully outside the window, so the cached tile is kept and nothing is drawn.
    if (!abort.intersect(mrect))
      return;

    abort.offset(-mrect.left, -mrect.top);

    // The same visible rect at the same page size means tileBitmap already holds these pixels.
    boolean reuse = abort.equals(lastViewRect) && tileSize.equals(lastViewSize);

    if (reuse && !force)
      return;

    if (tileView == null) {
      tileView = new PageImageView(context);
      tileView.setScaleType(ImageView.ScaleType.MATRIX);
      addView(tileView);
    }

    // Only whole-page views build their own mark view, and only once; reflow slices leave marking
    // to their parent.
    if (region == null && markView == null) {
      needMark = true;
    }

    if (needMark) {
      // The parent is passed only when it is a PdfScrollContainer, otherwise null.
      final PdfScrollContainer dc = (getParent() instanceof PdfScrollContainer) ? (PdfScrollContainer) getParent() : null;
      markView = new MarkView(context, pageIndex, textObjects, pageSize, baseSize, dc);
      addView(markView);
    }

    int startX = 0;
    int startY = 0;

    //if the page has reflow region, then render the bitmap from x1,y1 to x2,y2
    //otherwise render the whole bitmap
    float ratio = 1;
    // A fresh cookie for each draw, destroyed once drawPage returns.
    Cookie cookie = new Cookie();
    if (region != null) {
      float oriBitmapWidth = (region.getC2() - region.getC1()) * tileSize.x;

      // Scales the slice to this view's width. A tile 1058 wide, a slice from 0.1 to 0.6 and a
      // view 1058 wide give ratio 2, so the page is drawn 2116 wide with x origin 211 plus the
      // window offset.
      float fitScale = (float) getWidth() / oriBitmapWidth;
      ratio = ratio * fitScale;

      startX = (int) (region.getC1() * tileSize.x * ratio);
      startY = (int) (region.getR1() * tileSize.y * ratio);

      //render the information into the bitmap
      renderer.drawPage(tileBitmap,pageIndex,(int) (tileSize.x * ratio), (int) (tileSize.y * ratio),abort.left + startX, abort.top + startY,cookie);
    } else {
      // Drawn at tile size with its origin at the visible rect's top-left, so tileBitmap holds
      // only the window.
      renderer.drawPage(tileBitmap,pageIndex,(int) (tileSize.x * ratio), (int) (tileSize.y * ratio),abort.left,abort.top,cookie);
    }

    cookie.destroy();

    // Recorded after drawing so that the next call can reuse this tile.
    lastViewSize = tileSize;
    lastViewRect = abort;

    tileView.setImageBitmap(tileBitmap);
    tileView.invalidate();
    // Placed at the visible rect in page coordinates, over the background image.
    tileView.layout(lastViewRect.left, lastViewRect.top, lastViewRect.right, lastViewRect.bottom);
  }

  /**
   * Forgets the cached tile, so the next updateTile redraws even without force.
   */
  @Override
  public void invalidateTile() {
    lastViewSize = null;
    lastViewRect = null;
    if (tileView != null) {
      tileView.setImageBitmap(null);
      tileView.invalidate();
    }
  }

  public int getPageIndex() {
    return pageIndex;
  }

  /**
   * Coordinates arrive in the parent's space and are shifted into this view's; without a mark view
   * nothing is hit.
   */
  @Override
  public boolean hitTest(float x, float y) {
    if (markView != null) {
      x -= getLeft();
      y -= getTop();
      return markView.hitTest(x, y);
    }

    return false;
  }

  @Override
  public void onDrag(float x, float y) {
    if (markView != null) {
      x -= getLeft();
      y -= getTop();
      markView.onDrag(x, y);
    }
  }

  @Override public void onPressStart() {
    if (markView != null) {
      markView.onPressStart();
    }
  }

  @Override public void onPressEnd() {
    if (markView != null) {
      markView.onPressEnd();
    }
  }

  @Override
  public void resetMarks() {
    if (markView != null) {
      markView.resetMarks();
    }
  }

  @Override
  public void commitMarks() {
    if (markView != null) {
      markView.commitMarks();
    }
  }

  @Override
  public void undoMark() {
    if (markView != null) {
      markView.undoMark();
    }
  }

  /**
   * Factory for the background render task. Overriding it changes how the bitmap passed from
   * setPage is filled.
   */
  protected RenderTask<Void, Void> createRenderTask(Bitmap bitmap, int w, int h, int x, int y) {
    return new BitmapRenderTask(this, bitmap, w, h, x, y);
  }

  /**
   * The white background covers every pixel, so the view reports itself as opaque.
   */
  @Override
  public boolean isOpaque() {
    return true;
  }
}
