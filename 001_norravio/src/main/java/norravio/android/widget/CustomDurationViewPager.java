package norravio.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A {@link ViewPager} whose page changes scroll for a set duration (the welcome banner).
 */
public class CustomDurationViewPager extends ViewPager {

    private CustomDurationScroller scroller;

    public CustomDurationViewPager(Context context) {
        super(context);
        installScroller();
    }

    public CustomDurationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        installScroller();
    }

    /** Duration in milliseconds of each page change. */
    public void setDuration(int duration) {
        if (scroller != null) {
            scroller.setDuration(duration);
        }
    }

    private void installScroller() {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            scroller = new CustomDurationScroller(this, getContext(), new DecelerateInterpolator());
            field.set(this, scroller);
        } catch (ReflectiveOperationException e) {
            // the pager keeps its own scroller and default duration
            scroller = null;
        }
    }
}
