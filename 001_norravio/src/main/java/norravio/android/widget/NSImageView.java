/*
 * An ImageView whose single Matrix holds the zoom and pan of the picture. The bitmap size comes
 * from setImageBitmap and the view size from measure and size changes, and computeScales turns
 * both into zoom limits. applyScale scales about a point, then shifts the image so it is centred
 * when smaller than the view or fills the view edge to edge when larger, and scrollBy pans within
 * the same limits. currentScale tracks the matrix scale, so each step can scale by a ratio.
 */
package norravio.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NSImageView extends ImageView {
    private final Matrix matrix = new Matrix();

    private float minScale = 1f;
    private float maxScale = 1f;

    private float currentScale = 1f;

    /**
     * Upper bound that applyScale uses regardless of maxScale.
     */
    private static final float MAX_SCALE = 2.0f;
    private static final float MIN_SCALE = 1.0f;

    private float imageWidth;
    private float imageHeight;
    private float viewWidth;
    private float viewHeight;

    private static final float ANIMATION_DURATION = 500F;

    public NSImageView(Context context) {
        super(context);
        setupMatrix();
    }

    public NSImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupMatrix();
    }

    public NSImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupMatrix();
    }

    private void setupMatrix() {
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Every measure pass recomputes the limits and resets the zoom to minScale around the view
        // centre.
        computeScales();
        zoomTo(minScale);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        computeScales();
    }

    private void computeScales() {
        // With no bitmap yet, the image size is 0 and these divisions give infinity, so minScale
        // falls back to 1.
        float scaleX = viewWidth / imageWidth;
        float scaleY = viewHeight / imageHeight;

        // Example: a 1080 x 1920 view with a 540 x 1280 image gives scaleX 2 and scaleY 1.5, so
        // min becomes 1 and max becomes 2; scaleX is not below 2, so the override below is
        // skipped.
        minScale = Math.min(scaleX, scaleY);
        minScale = Math.min(MIN_SCALE, minScale);

        maxScale = Math.max(scaleX, scaleY);
        maxScale = Math.max(MIN_SCALE, maxScale);

        // The fit ratios become the limits only when both lie strictly between 1 and 2: a 720 x
        // 1280 image in that view gives 1.5 for both.
        if (scaleX < MAX_SCALE && scaleX > MIN_SCALE && scaleY < MAX_SCALE && scaleY > MIN_SCALE) {
            minScale = Math.min(scaleX, scaleY);
            maxScale = Math.max(scaleX, scaleY);
        }

    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // A null bitmap keeps the previous image size.
        if (bitmap != null) {
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
        }
    }

    public float getCurrentScale() {
        return currentScale;
    }

    public void zoomTo(float scale) {
        applyScale(scale, viewWidth / 2, viewHeight / 2);
    }

    public void applyScale(float scale, float x, float y) {
        // Clamps to the range minScale..2. Scaling by the ratio to currentScale leaves the matrix
        // at the requested absolute scale, so going from 1.0 to 1.5 scales by 1.5 about (x, y).
        if (scale > MAX_SCALE) {
            scale = MAX_SCALE;
        } else if (scale < minScale) {
            scale = minScale;
        }
        matrix.postScale(scale / currentScale, scale / currentScale, x, y);
        currentScale = scale;

        float[] values = new float[9];
        matrix.getValues(values);
        float translateX = values[Matrix.MTRANS_X];
        float translateY = values[Matrix.MTRANS_Y];
        float curWidth = Math.round(imageWidth * currentScale);
        float curHeight = Math.round(imageHeight * currentScale);
        float deltaX = 0;
        float deltaY = 0;
        // If the image is narrower than the view, it is centred: view 1080, width 540 and
        // translateX 100 give deltaX 270 - 100 = 170. If it is wider, any gap at the left edge is
        // pulled back, or at the right when the image ends before the view does.
        if (curWidth < viewWidth) {
            deltaX = (viewWidth - curWidth) / 2 - translateX;
        } else if (translateX > 0) {
            deltaX = -translateX;
        } else if (translateX < -curWidth + viewWidth) {
            deltaX = -curWidth + viewWidth - translateX;
        }

        if (curHeight < viewHeight) {
            deltaY = (viewHeight - curHeight) / 2 - translateY;
        } else if (translateY > 0) {
            deltaY = -translateY;
        } else if (translateY < -curHeight + viewHeight) {
            deltaY = -curHeight + viewHeight - translateY;
        }

        matrix.postTranslate(deltaX, deltaY);
        setImageMatrix(matrix);
        invalidate();
    }

    private void animateScale(float scale, float x, float y, float duration) {
        float oldScale = currentScale;
        float deltaScale = scale - oldScale;
        long startTime = System.currentTimeMillis();
        // The Handler binds to the calling thread's Looper, so this must run on a thread that has
        // one, such as the UI thread.
        Handler mHandler = new Handler();
        // The rate passed is the scale change per millisecond: 1 to 2 over 500 ms gives 0.002.
        mHandler.post(new AnimationRunnable(this,
                duration,
                startTime,
                oldScale,
                deltaScale / duration,
                x,
                y,
                mHandler));
    }

    public void animateZoom(float x, float y) {
        // Uses an exact comparison: at minScale it zooms to maxScale, and from any other scale it
        // zooms back to minScale.
        if (currentScale == minScale) {
            animateScale(maxScale, x, y, ANIMATION_DURATION);
        } else {
            animateScale(minScale, x, y, ANIMATION_DURATION);
        }
    }

    public boolean scrollBy(float distanceX, float distanceY) {
        float curWidth = Math.round(imageWidth * currentScale);
        float curHeight = Math.round(imageHeight * currentScale);

        float[] values = new float[9];
        matrix.getValues(values);
        float translateX = values[Matrix.MTRANS_X];
        float translateY = values[Matrix.MTRANS_Y];

        // The horizontal distance is clamped so the image keeps covering the view. With translateX
        // -100, width 2000, view 1080 and distanceX -900, the image would reach -1000, so the
        // distance is cut to -820 and stops at -920 with the right edges aligned.
        if (curWidth <= viewWidth) {
            distanceX = 0;
        } else if (translateX + distanceX > 0) {
            distanceX = -translateX;
        } else if (translateX + distanceX < -curWidth + viewWidth) {
            distanceX = -translateX - curWidth + viewWidth;
        }

        // Reflects horizontal movement only; NSGallery hands the scroll to gallery paging when
        // this is false.
        boolean canDrag = (Math.abs(distanceX) != 0);

        if (curHeight <= viewHeight) {
            distanceY = 0;
        } else if (translateY + distanceY > 0) {
            distanceY = -translateY;
        } else if (translateY + distanceY < -curHeight + viewHeight) {
            distanceY = -translateY - curHeight + viewHeight;
        }

        matrix.postTranslate(distanceX, distanceY);
        setImageMatrix(matrix);
        invalidate();
        return canDrag;
    }
}
