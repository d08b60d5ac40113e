/*
 * On each animation frame, copies the animated value into the layout's topOffset and requests a
 * new layout. The cast requires an animator that produces Integer values, such as
 * ValueAnimator.ofInt.
 */
package norravio.android.widget;

import android.animation.ValueAnimator;

class MissionCenterUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final MissionCenterLinearLayout linearLayout;

    MissionCenterUpdateListener(MissionCenterLinearLayout linearLayout) {
        this.linearLayout = linearLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        linearLayout.topOffset = (int) animation.getAnimatedValue();
        linearLayout.requestLayout();
    }
}
