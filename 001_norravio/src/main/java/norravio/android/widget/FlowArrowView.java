/*
 * Draws three identical chevrons stacked vertically and makes them pulse: each arrow has its own
 * paint whose alpha is driven by an endlessly reversing animator, and the start delays are
 * staggered so the fade travels along the stack. The animators start on the first draw, and the
 * paint list order, set once at that moment, decides which end of the stack lights first.
 * Measurement derives the arrow size from the width, drawArrow reuses one Path for every arrow,
 * and setDirection chooses whether the chevrons point up or down.
 */
package norravio.android.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 流动箭头的view,动画效果
 * 可手动设置箭头动画的方向
 * 该view使三个一样的箭头堆叠在一起，通过各自的动画来实现动画效果
 */
public class FlowArrowView
        extends View {

    /**
     * 该控件的默认宽度50px
     */
    private static final int DEFAULT_SIZE = 50;

    public static final int DIRECTION_UP = 0;
    public static final int DIRECTION_DOWN = 1;

    /**
     * Total padding added to each measured dimension; onDraw shifts the canvas by half of it so
     * that 5 px sits on each side.
     */
    private static final int PADDING = 10;
    private static final int ARROW_COUNT = 3;


    /**
     * 每个箭头的宽度和高度，箭头高度为宽度乘以sin(36°)
     */
    private int arrowWidth;
    private int arrowHeight;

    /**
     * One paint per arrow, where index i is drawn at row i from the top; the list may be reversed
     * once when the animations start.
     */
    private List<Paint> paints = new ArrayList<>();
    private Path path;

    /**
     * Cleared once the first draw starts the animators, so the repeated invalidate calls from the
     * update listeners never start them again.
     */
    private boolean animationPending = true; //默认开始动画
    private int direction = DIRECTION_UP;


    public FlowArrowView(Context context) {
        this(context, null);
    }

    public FlowArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initPaints();
    }

    private void initPaints() {
        for (int i = 0; i < ARROW_COUNT; i++) {
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE); //空心
            paint.setStrokeWidth(5f);   //设置画笔的线条宽度
            paint.setStrokeCap(Paint.Cap.ROUND); //设置线条两端是圆角
            paint.setAntiAlias(true);
            // Set after setColor, because the opaque white color would otherwise leave alpha at
            // 255; the arrows stay invisible until their animator runs.
            paint.setAlpha(0);  //开始alpha为0
            paints.add(paint);
        }
        path = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // If either dimension is AT_MOST, the width becomes 50. Each arrow is then sin(36°)·width
        // high: 50 gives 29 after the int cast, three arrows make 87, and the view measures 60 x
        // 97.
        if (wSpecMode == MeasureSpec.AT_MOST || hSpecMode == MeasureSpec.AT_MOST) {
            viewWidth = DEFAULT_SIZE; //使用默认宽度
        }
        arrowWidth = viewWidth;
        arrowHeight = (int) (Math.sin(Math.PI / 5) * arrowWidth);
        int viewHeight = arrowHeight * ARROW_COUNT;
        setMeasuredDimension(viewWidth + PADDING, viewHeight + PADDING);//加上padding值

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(PADDING / 2, PADDING / 2);
        for (int i = 0; i < ARROW_COUNT; i++) {
            Paint paint = paints.get(i);
            drawArrow(canvas, paint);
            // Each arrow takes exactly arrowHeight, so shifting by that much stacks the arrows
            // edge to edge; the shift after the last one is skipped because nothing follows.
            if (i != ARROW_COUNT - 1) {
                canvas.translate(0, arrowHeight);
            }
        }
        if (animationPending) {
            startAnimations();
            animationPending = false;
        }
    }

    /**
     * 画出需要的箭头
     */
    private void drawArrow(Canvas canvas, Paint paint) {
        path.reset();
        // Any value other than DIRECTION_DOWN draws the upward chevron, from bottom-left up to top
        // centre and back down to bottom-right.
        if (direction != DIRECTION_DOWN) {
            path.moveTo(0, arrowHeight);
            path.lineTo(arrowWidth / 2f, 0);
            path.lineTo(arrowWidth, arrowHeight);
            canvas.drawPath(path, paint);
        } else {
            path.moveTo(0, 0);
            path.lineTo(arrowWidth / 2f, arrowHeight);
            path.lineTo(arrowWidth, 0);
            canvas.drawPath(path, paint);
        }
    }


    /**
     * 动画的产生
     */
    private void startAnimations() {
        for (final Paint paint : paints) {
            ValueAnimator alphaAnim = ValueAnimator.ofInt(0, 255);
            alphaAnim.addUpdateListener(new FlowArrowView.AlphaUpdateListener(paint));
            alphaAnim.setDuration(500);
            alphaAnim.setRepeatMode(ValueAnimator.REVERSE);
            alphaAnim.setRepeatCount(-1);   //setRepeatCount（-1）无限循环
            // The delay comes from the list position before any reversal: 0, 166 and 333 ms with
            // integer division. With a 500 ms fade that reverses, each arrow cycles once a second,
            // starting a third of a fade after the one before it.
            alphaAnim.setStartDelay(paints.indexOf(paint) * 500 / ARROW_COUNT); //设置每个动画的延时
            alphaAnim.start();
        }
        // For up, the list becomes [p2, p1, p0], so the bottom arrow gets the earliest paint and
        // the pulse climbs; for down, the top arrow starts first.
        if (direction == DIRECTION_UP) {
            Collections.reverse(paints);//倒转次序,为了箭头的的逆次绘制
        }
    }

    /**
     * 动画每次更新时调用这个方法
     */
    private class AlphaUpdateListener
            implements ValueAnimator.AnimatorUpdateListener {

        private Paint paint;

        public AlphaUpdateListener(Paint paint) {
            this.paint = paint;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int value = (int) animation.getAnimatedValue();
            paint.setAlpha(value); //更新透明度，产生渐变过程
            // Each animation frame repaints the whole view, so all three running animators keep
            // triggering redraws.
            invalidate();
        }
    }

    /**
     * 设置动画方向
     * @param direction {@link #DIRECTION_UP}<br/>{@link #DIRECTION_DOWN}
     */
    public void setDirection(int direction) {
        // Redraws only the chevron shape; the animators and the paint order chosen when they
        // started stay as they are.
        this.direction = direction;
        invalidate();
    }

}
