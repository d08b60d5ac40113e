/*
 * On each frame, writes the animator's value, which must be an Integer, into the layout's
 * topOffset and requests a new layout.
 */
package norravio.android.widget;

import android.animation.ValueAnimator;

class OffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener {

  final MissionCenterLinearLayout layout;

  OffsetUpdateListener(MissionCenterLinearLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    layout.topOffset = (int) animation.getAnimatedValue();
    layout.requestLayout();
  }
}
