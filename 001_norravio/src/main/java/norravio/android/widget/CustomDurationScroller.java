/*
 * Scroller that always uses its own duration field, 500 ms by default, instead of a duration from
 * the caller. Both startScroll overloads pass that field to the superclass. setDuration changes it
 * only for scrolls started after the call.
 */
package norravio.android.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

class CustomDurationScroller extends Scroller {

  private int duration = 500;

  final CustomDurationViewPager pager;

  public CustomDurationScroller(CustomDurationViewPager pager, Context context) {
    super(context);
    this.pager = pager;
  }

  CustomDurationScroller(CustomDurationViewPager pager, Context context, Interpolator interpolator) {
    super(context, interpolator);
    this.pager = pager;
  }

  public CustomDurationScroller(CustomDurationViewPager pager, Context context, Interpolator interpolator, boolean flywheel) {
    super(context, interpolator, flywheel);
    this.pager = pager;
  }

  @Override
  public void startScroll(int startX, int startY, int dx, int dy, int duration) {
    super.startScroll(startX, startY, dx, dy, this.duration);
  }

  @Override
  public void startScroll(int startX, int startY, int dx, int dy) {
    super.startScroll(startX, startY, dx, dy, duration);
  }

  public void setDuration(int duration) {
    this.duration = duration;
  }
}
