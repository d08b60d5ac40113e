/*
 * Copies each integer the animator produces into the paint's alpha and invalidates the arrow view,
 * so the next draw fades to that value.
 */
package norravio.android.widget;

import android.animation.ValueAnimator;
import android.graphics.Paint;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final FlowArrowView view;
    final Paint paint;

    AlphaUpdateListener(FlowArrowView view, Paint paint) {
        this.view = view;
        this.paint = paint;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int alpha = (int) animator.getAnimatedValue();
        paint.setAlpha(alpha);
        view.invalidate();
    }
}
