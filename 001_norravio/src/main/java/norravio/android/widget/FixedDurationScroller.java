/*
 * A Scroller for the custom-duration pager that ignores any duration a caller passes. Both
 * startScroll overloads run for the duration field instead, which is 500 ms unless setDuration
 * changed it.
 */
package norravio.android.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

class FixedDurationScroller extends Scroller {
    final CustomDurationViewPager pager;
    private int duration = 500;

    public FixedDurationScroller(CustomDurationViewPager pager, Context context) {
        super(context);
        this.pager = pager;
    }

    FixedDurationScroller(CustomDurationViewPager pager, Context context, Interpolator interpolator) {
        super(context, interpolator);
        this.pager = pager;
    }

    public FixedDurationScroller(CustomDurationViewPager pager, Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
        this.pager = pager;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration parameter is replaced by the field, so a caller cannot choose a different
        // length for a single scroll.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    /**
     * Applies to scrolls started after this call; a scroll already running keeps the duration it
     * started with.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }
}
