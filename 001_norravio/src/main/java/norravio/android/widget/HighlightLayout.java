/*
 * Covers its area with a mask color and cuts transparent holes for a highlight circle and/or
 * rectangle, then reports whether each press lands in the highlight. The setters store the shapes
 * that drawHighlight uses and also rebuild one Region for hit testing, which holds only the shape
 * set most recently. onDraw paints into an offscreen layer and draws the shapes twice, so the
 * second, XOR pass clears them out of the mask.
 */
package norravio.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import norravio.android.v2.data.remote.api.RestoreHistoryFileInfo;

public class HighlightLayout extends FrameLayout {

    private Paint paint;
    /**
     * Color of the mask; setBackgroundColor replaces it.
     */
    private int maskColor = Color.parseColor(RestoreHistoryFileInfo.xorDecode(""));
    private PointInfo highlightCircle;
    private RectHolder highlightRect;

    private Region highlightRegion;
    private RectF roundRect; //圆角矩形
    private float cornerRadius; //当值为小于等于1时候，rx等于 cornerRadius*矩形的宽度，反之cornerRadius即为圆角的值

    private ScrollListener clickListener;
    private OnScrollListener tapListener;
    private PorterDuffXfermode clearXfermode;

    public HighlightLayout(Context context) {
        this(context, null);
    }

    public HighlightLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HighlightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // ViewGroups skip onDraw by default, and the mask is painted there.
        setWillNotDraw(false);
        initPaints();
    }

    private void initPaints() {
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR); //两图形都不画出
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        highlightRegion = new Region();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
        super.onSizeChanged(width, height, oldwidth, oldheight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The separate layer limits the XOR pass to the mask painted here; restoreToCount then
        // composites the layer back.
        int count = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG); //保存一个新的图层
        canvas.drawColor(maskColor);
        // The first white pass makes the highlight fully opaque whatever the mask alpha, so the
        // XOR pass, where source and destination are both opaque, leaves zero alpha and a clean
        // hole; outside the shapes the mask is untouched.
        drawHighlight(canvas);
        paint.setXfermode(clearXfermode);
        drawHighlight(canvas);
        // Reset so that the first pass of the next draw paints normally.
        paint.setXfermode(null);
        canvas.restoreToCount(count);
    }

    /**
     * 由onDraw调用
     */
    private void drawHighlight(Canvas canvas) {
        // The circle and the rectangle are independent, and both are drawn when both are set.
        if (highlightCircle != null) {
            canvas.drawCircle(highlightCircle.getPoint().x, highlightCircle.getPoint().y,
                              highlightCircle.getValue(), paint);
        }
        if (roundRect != null) {
            float radius;
            // For example, 0.1 on a rect 200 px wide gives 20 px corners, while 12 gives 12 px.
            if (cornerRadius > 1) {
                radius = cornerRadius;
            } else {
                radius = 1f * highlightRect.getRect().width() * cornerRadius;
            }
            canvas.drawRoundRect(roundRect, radius, radius, paint);
        } else if (highlightRect != null) {
            canvas.drawRect(highlightRect.getRect(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the press is tested. The point, truncated to int, is checked against the last-set
        // highlight shape, and each listener hears about every press, inside or outside.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (tapListener != null) {
                if (highlightRegion.contains(x, y)) {
                    tapListener.onScrolled(x, y);
                } else {
                    tapListener.onScrollStart();
                }
            }
            if (clickListener != null) {
                if (highlightRegion.contains(x, y)) {
                    clickListener.onScrollStart();
                } else {
                    clickListener.onScrollEnd();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 重写setBackgroundColor，重新设置mask的颜色
     */
    @Override
    public void setBackgroundColor(int color) {
        // super is not called, so the view's own background stays unchanged and only the mask
        // color is replaced.
        maskColor = color;
        invalidate();
    }

    /**
     * 设置高亮的园
     */
    public void setHighlightCircle(PointInfo circleInfo) {
        highlightCircle = circleInfo;
        // circleInfo is dereferenced, so null throws. The path is clipped to the circle's bounding
        // square: centre (100, 100) with radius 40 gives 60,60 to 140,140. The resulting Region
        // replaces any rectangle region.
        Path path = new Path();
        int cx = circleInfo.point.x;
        int cy = circleInfo.getPoint().y;
        int radius = circleInfo.getValue();
        path.addCircle(cx, cy, radius, Path.Direction.CW);
        Region clip = new Region(cx - radius, cy - radius, cx + radius, cy + radius); //圆的最左、上、右、下点为边界矩阵
        highlightRegion.setPath(path, clip);
        invalidate();
    }

    /**
     * 设置高亮矩阵，根据radius的不同=声明两种绘制方式，若radius<=0直接绘制矩形，反之绘制圆角矩形
     */
    public void setHighlightRect(RectHolder rectHolder, float radius) {
        highlightRect = rectHolder;
        if (radius > 0) {
            // Only a positive radius keeps a RectF copy for the rounded draw; otherwise roundRect
            // is cleared and drawHighlight falls back to the plain rect.
            roundRect = new RectF(1f * rectHolder.rect.left,
                    1f * rectHolder.rect.top,
                    1f * rectHolder.rect.right,
                    1f * rectHolder.rect.bottom);
            cornerRadius = radius;
        } else {
            roundRect = null;
        }
        // Hit testing uses the full rectangle, corners included even when drawn rounded, and
        // replaces any circle region.
        highlightRegion.set(rectHolder.getRect());
        invalidate();
    }

    /**
     * Presses inside the highlight call onScrollStart(), and presses outside call onScrollEnd().
     */
    public void setOnHighlightClickListener(ScrollListener listener) {
        clickListener = listener;
    }

    /** Told of each tap: onScrolled(x, y) with the point of a tap inside the highlight, onScrollStart() for one outside. */
    public void setClickListener(OnScrollListener listener) {
        tapListener = listener;
    }

}
