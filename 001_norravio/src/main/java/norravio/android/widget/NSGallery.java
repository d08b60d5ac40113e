/*
 * A Gallery in which the selected row's picture, found through NSGalleryAdapter, can be
 * pinch-zoomed and panned. Every touch and scroll first refreshes the imageView field with
 * updateCurrentImageView; when no picture is found, plain Gallery behaviour applies. Two-finger
 * moves scale the picture around the finger midpoint by the change in finger distance, drags pan
 * the picture until it reaches an edge and then page the gallery, and a fling moves exactly one
 * item.
 */
package norravio.android.widget;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import norravio.android.R;
import norravio.android.utils.ToastUtils;

public class NSGallery extends Gallery {

    /** An adapter whose rows show a zoomable picture: the gallery zooms and pans the selected one. */
    public abstract static class NSGalleryAdapter extends BaseAdapter {
        /** The picture of the given row view, or null when it shows none. */
        public abstract NSImageView getSelectedImageView(View selectedView);
    }

    private final GestureDetector gestureDetector;
    /**
     * Finger distance at the previous pinch step; 0 means there is no baseline yet.
     */
    private float lastSpan = 0;

    /**
     * The selected row's picture, replaced on every updateCurrentImageView call.
     */
    NSImageView imageView;

    public NSGallery(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new GalleryGestureListener(this));
    }

    public NSGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GalleryGestureListener(this));
    }

    public NSGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, new GalleryGestureListener(this));
    }

    private boolean isSwipingRight(MotionEvent e1, MotionEvent e2) {
        return e2.getX() > e1.getX();
    }

    @Override
    public boolean onFling(MotionEvent e1,
                           MotionEvent e2,
                           float velocityX,
                           float velocityY) {
        // A finger moving right steps to the previous item, as a left key press would; onKeyDown
        // returns false at either end, which shows the first or last toast. Returning true without
        // calling super replaces the Gallery's own fling travel.
        if (isSwipingRight(e1, e2)) {
            if (!onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null)) {
                ToastUtils.show(getContext(), R.string.is_the_first);
            }
        } else {
            if (!onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null)) {
                ToastUtils.show(getContext(), R.string.is_the_last);
            }
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1,
                            MotionEvent e2,
                            float distanceX,
                            float distanceY) {
        if (updateCurrentImageView()) {
            Rect r = new Rect();
            imageView.getGlobalVisibleRect(r);
            // Positive distanceX means the finger moves left. If the picture's on-screen left edge
            // is right of 0, the gallery is mid-scroll and keeps scrolling; otherwise the picture
            // pans, and the gallery takes over only when scrollBy reports no horizontal room.
            if (distanceX > 0) {
                if (r.left > 0) {
                    return super.onScroll(e1, e2, distanceX, distanceY);
                } else {
                    if (!imageView.scrollBy(-distanceX, -distanceY)) {
                        return super.onScroll(e1, e2, distanceX, distanceY);
                    }
                }
            } else if (distanceX < 0) {
                // Mirror case for a rightward drag, comparing the on-screen right edge with the
                // picture width.
                if (r.right < imageView.getWidth()) {
                    return super.onScroll(e1, e2, distanceX, distanceY);
                } else {
                    if (!imageView.scrollBy(-distanceX, -distanceY)) {
                        return super.onScroll(e1, e2, distanceX, distanceY);
                    }
                }
            }
            // Also reached when distanceX is 0: the event is consumed with no movement.
            return true;
        } else {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (updateCurrentImageView()) {
            // Events the gesture detector handles stop here and never reach the pinch logic or the
            // Gallery.
            if (gestureDetector.onTouchEvent(event)) return true;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_UP:
                lastSpan = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN: // 记录手指间的距离
                // A baseline under 10 px is ignored, which keeps a near-zero divisor out of the
                // scale ratio.
                if (getSpan(event) > 10f) {
                    lastSpan = getSpan(event);
                }
                break;
            case MotionEvent.ACTION_MOVE: // 按手指间距离与之前距离的比例缩放图片
                if (event.getPointerCount() < 2) break;
                float span = getSpan(event);
                if (lastSpan == 0) {
                    lastSpan = span;
                    break;
                }
                PointF pt = getMidPoint(event);
                // The new scale is the current one times the distance ratio: 1.0 with the distance
                // going from 200 to 250 px gives 1.25, applied around the finger midpoint and
                // clamped by applyScale.
                imageView.applyScale(imageView.getCurrentScale() * span / lastSpan, pt.x, pt.y);
                lastSpan = span;
                break;
            }
        }
        // The Gallery still receives every event that was not consumed above.
        return super.onTouchEvent(event);
    }

    final boolean updateCurrentImageView() {
        SpinnerAdapter adapter = getAdapter();
        if (adapter != null && adapter instanceof NSGalleryAdapter) {
            imageView = ((NSGalleryAdapter) adapter).getSelectedImageView(getSelectedView());
            return imageView != null;
        }
        return false;
    }

    /**
     * 两点间距
     */
    private float getSpan(MotionEvent event) {
        // Uses only pointers 0 and 1: (0, 0) and (30, 40) give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 两点间中点
     */
    private PointF getMidPoint(MotionEvent event) {
        // Uses the same two pointers: (0, 0) and (30, 40) give (15, 20).
        float x = event.getX(0) + event.getX(1), y = event.getY(0) + event.getY(1);
        PointF point = new PointF();
        point.set(x / 2, y / 2);
        return point;
    }
}
