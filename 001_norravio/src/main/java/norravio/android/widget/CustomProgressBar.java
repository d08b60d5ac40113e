/*
 * Draws a horizontal progress bar as a custom view, in one of two styles read from XML: plain
 * rectangles, or rounded pill shapes inset by a small padding. The colours, the starting
 * percentage and the style come from styled attributes. The percentage is clamped, and onMeasure
 * turns it into pixel sizes that onDraw then uses. setProgress takes a fraction from 0 to 1,
 * updates the stored percentage and width, and asks for a redraw.
 */
package norravio.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import norravio.android.R;
import norravio.android.common.Preconditions2;
import norravio.android.v2.service.uploadfiles.UploadEvent;

public class CustomProgressBar extends View {

    /**
     * Values of the attribute at index 1. The filled style draws pill shapes with padding, and the
     * plain style draws flat rectangles with no inset.
     */
    private static final int MODE_FILLED = 1;
    private static final int MODE_PLAIN = 0;
    private int displayMode;
    private int progressHeight;
    private Paint trackPaint;
    private Path trackPath;
    private Paint progressPaint;
    private RectF leftArcRect;
    private RectF rightArcRect;
    private int trackWidth;
    private Path progressPath;
    /**
     * Nonzero (3) only in the filled style. It is applied twice: once around the track, and again
     * between the track and the progress shape.
     */
    private int padding;
    private int progressWidth;
    private int trackHeight;

    private int trackColor;
    private int progressColor;
    /**
     * Whole percentage, kept in the range 0 to 100.
     */
    private int progress = 0;

    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Values are read by fixed index into the CustomProgressBar styleable array, so the
        // indices must match its attribute order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomProgressBar,
                defStyleAttr, 0);
        progressColor = typedArray.getColor(3, Color.parseColor(Preconditions2.unscramble("")));
        trackColor = typedArray.getColor(0, Color.parseColor(UploadEvent.decodeXor("")));
        progress = typedArray.getInt(2, 0);
        displayMode = typedArray.getInt(1, MODE_PLAIN);

        typedArray.recycle();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        initPaints();
    }


    private void initPaints() {
        trackPaint = new Paint();
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        trackPaint.setAntiAlias(true);
        trackPaint.setFilterBitmap(true);

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setFilterBitmap(true);

        trackPath = new Path();
        progressPath = new Path();
        leftArcRect = new RectF();
        rightArcRect = new RectF();

        // Clamps the XML value before onMeasure turns it into a width.
        if (progress < 0)
            progress = 0;

        if (progress > 100)
            progress = 100;

        if (displayMode == MODE_FILLED)
            padding = 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // An AT_MOST spec ignores the size offered and falls back to 100 by 30 pixels.
        if (widthMode == MeasureSpec.AT_MOST)
            widthSize = 100;

        if (heightMode == MeasureSpec.AT_MOST)
            heightSize = 30;

        // Example in the filled style at 100 by 30: the track is 94 by 24, and the progress area
        // is 88 by 18.
        trackWidth = widthSize - padding * 2;
        trackHeight = heightSize - padding * 2;

        progressWidth = trackWidth - padding * 2;
        // Multiplying before dividing keeps integer division from rounding to zero: 88 * 50 / 100
        // = 44.
        progressWidth = progressWidth * progress / 100;

        progressHeight = trackHeight - padding * 2;

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // In the plain style the padding is 0, so this shift does nothing.
        canvas.translate(padding, padding);

        if (displayMode == MODE_PLAIN) {
            canvas.drawRect(0, 0, trackWidth, trackHeight, trackPaint);
            canvas.drawRect(0, 0, progressWidth, progressHeight, progressPaint);
            return;
        }

        drawTrack(canvas);

        // At zero progress the shape is skipped entirely. The second shift insets the progress
        // pill by one more padding inside the track.
        if (progress != 0) {
            canvas.translate(padding, padding);
            drawProgress(canvas);
        }
    }

    private void drawTrack(Canvas canvas) {
        trackPath.reset();

        // Builds a pill: the left semicircle runs from the bottom over to the top, a line follows
        // the top edge, the right semicircle runs back down, and a line returns along the bottom.
        leftArcRect.set(0, 0, trackHeight, trackHeight);
        trackPath.arcTo(leftArcRect, 90, 180);
        trackPath.lineTo(trackWidth - trackHeight / 2, 0);
        rightArcRect.set(trackWidth - trackHeight, 0, trackWidth, trackHeight);
        trackPath.arcTo(rightArcRect, 270, 180);
        trackPath.lineTo(trackHeight / 2, trackHeight);

        canvas.drawPath(trackPath, trackPaint);
    }

    private void drawProgress(Canvas canvas) {
        progressPath.reset();

        leftArcRect.set(0, 0, progressHeight, progressHeight);
        progressPath.arcTo(leftArcRect, 90, 180);
        progressPath.lineTo(progressWidth - progressHeight / 2, 0);
        rightArcRect.set(progressWidth - progressHeight, 0, progressWidth, progressHeight);
        progressPath.arcTo(rightArcRect, 270, 180);
        progressPath.lineTo(progressHeight / 2, progressHeight);

        canvas.drawPath(progressPath, progressPaint);
    }

    public void setProgress(double progress) {
        // Takes a fraction, so 0.5 becomes 50.
        this.progress = (int) (progress * 100);

        if (progress < 0)
            this.progress = 0;
        if (progress > 1) {
            this.progress = 100;
            progress = 1;
        }

        progressWidth = trackWidth - padding * 2;
        // The compound assignment casts the double product back to int, so 88 * 0.5 gives 44. It
        // uses trackWidth from the most recent onMeasure.
        progressWidth *= progress;

        // This only redraws. A later onMeasure recomputes progressWidth from the stored
        // percentage.
        invalidate();
    }


    public int getProgress() {
        return progress;
    }
}
