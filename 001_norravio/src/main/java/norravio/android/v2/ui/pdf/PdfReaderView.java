/*
 * A vertically scrolling, zoomable list that shows adapter-supplied pages as child views stacked
 * top to bottom with a fixed gap. Touch input goes to a scale detector and a gesture detector;
 * drags, flings and pinches build up offsetX/offsetY and zoomScale. Each requestLayout runs
 * layoutPages, which applies those offsets to the current page, sets them back to zero, places the
 * neighbouring pages relative to it and recycles views that are out of range. Fling steps and
 * deferred page rendering run through run(), which is scheduled by pageRunner. setAdapter must be
 * given a PdfPageAdapter before layout, because layoutPages reads its count.
 */
package norravio.android.v2.ui.pdf;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

import norravio.android.R;
import norravio.android.i.i.OncePerFrameRunner;
import norravio.android.common.util.StringDecoder;

/**
 * Children are cast to PageContent in hidePage, showPage and recyclePage, so the adapter must
 * return PageContent views.
 */
public class PdfReaderView extends AdapterView<Adapter> implements GestureDetector.OnGestureListener,
        ScaleGestureDetector.OnScaleGestureListener, View.OnClickListener, Runnable {
    public static final int LAYOUT_SINGLE = 0;
    public static final int MODE_CONTINUOUS = 1;
    /**
     * Upper and lower clamp for zoomScale in onScale and zoomToRect. MIN_ZOOM is also the default
     * zoom: measurePage fits a page to the view width and then multiplies by zoom, so a
     * 1000px-wide view shows a 980px-wide page.
     */
    public static final float MAX_ZOOM = 64.0f;
    public static final float MIN_ZOOM = 0.98f;
    private static final String TAG = "PdfReaderView";
    /**
     * Pixel gap between consecutive pages; getHeightBelow counts the same gap.
     */
    private static final int DEFAULT_PAGE_GAP = 20;
    
    private GestureDetector gestureDetector;
    private Scroller scroller;
    
    /**
     * Set when a pinch begins and cleared on the next ACTION_DOWN, so onScrolled callbacks stay
     * suppressed for the rest of a gesture that included a pinch.
     */
    private boolean scaleStarted = false;
    
    private ScaleGestureDetector scaleDetector;
    private boolean laidOut;
    
    /**
     * Maps adapter position to the attached child; after recycling it holds only positions
     * currentPage-1 through lastPage+1.
     */
    private final SparseArray<View> pageViews = new SparseArray<View>();
    /**
     * Detached views handed back to the adapter as convertView by obtainRecycledView.
     */
    private final LinkedList<View> recycledViews = new LinkedList<View>();
    /**
     * Previous Scroller position; run() turns the change from it into an offset delta, so both are
     * zeroed when a fling starts from 0,0.
     */
    private int lastScrollX, lastScrollY;
    private int lastPage;
    private int currentPage;
    /**
     * Displacement not yet applied; layoutPages adds it to the current page position and then
     * zeroes it.
     */
    private int offsetX, offsetY;
    /**
     * Zero-based page that getCurrentPageNumber reports.
     */
    private int visiblePageIndex;
    private float zoomScale = MIN_ZOOM;
    /**
     * isTouching is true between ACTION_DOWN and ACTION_UP; run() holds back page rendering while
     * it is set.
     */
    private boolean isScaling, isTouching;
    /**
     * -1 means this pinch has no earlier focus yet, so no pan is applied.
     */
    private float lastFocusY, lastFocusX;
    private PdfPageAdapter pageAdapter;
    private OncePerFrameRunner pageRunner;

    private static final int STATE_SCROLLING_DOWN = 0;
    private static final int STATE_FLING = 1;
    /**
     * Starts in STATE_FLING; a drag moves it to STATE_SCROLLING_DOWN and run() moves it back once
     * the scroller finishes, so each change is reported only once.
     */
    private int scrollState = STATE_FLING;
    private PageListener listener;
    /**
     * Top of the current page after clamping, passed to onScrolled.
     */
    private int pageTopOffset = 0;
    private int currentPageHeight = 0;

    /**
     * Space kept above the first page and below the last page.
     */
    private int topMargin, bottomMargin;

    public PdfReaderView(Context context) {
        super(context);
        init(context);
    }

    public PdfReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PdfReaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only this constructor reads the margins from attributes; the other two leave them at 0
        // until setMargins is called.
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.PdfReaderView, defStyle, 0);
        topMargin = typedArray.getInt(
                R.styleable.PdfReaderView_TopMargin, 0);
        bottomMargin = typedArray.getInt(
                R.styleable.PdfReaderView_BottomMargin, 0);
        typedArray.recycle();
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, this);
        scaleDetector = new ScaleGestureDetector(context, this);
        scroller = new Scroller(context);
        // The view itself is passed as the Runnable, so run() is the task that
        // pageRunner.schedule() queues.
        pageRunner = new OncePerFrameRunner(this, this);
    }
    
    public View getPageViewAt(int position) {
        return pageViews.get(position);
    }

    /**
     * While a fling is running, each call turns the scroller's movement into offsets (y from 120
     * to 150 gives offsetY += 30), relays out, reports, and reschedules itself. Once the fling has
     * finished and no finger is down, it reports the end of scrolling and posts rendering for
     * pages currentPage through lastPage.
     */
    public void run() {
        if (!scroller.isFinished()) {
            scroller.computeScrollOffset();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            final int dx = x - lastScrollX;
            final int dy = y - lastScrollY;
            offsetX += dx;
            offsetY += dy;
            lastScrollX = x;
            lastScrollY = y;

            requestLayout();

            if (listener != null) {
                listener.onScrolled(currentPage, pageTopOffset, currentPageHeight);
            }

            pageRunner.schedule();
        } else if (!isTouching) {
            if (listener != null) {
                if (scrollState == STATE_SCROLLING_DOWN) {
                    scrollState = STATE_FLING;
                    listener.onScrollStateChanged(STATE_FLING, currentPage, lastPage);
                }
            }
            for (int i = currentPage; i <= lastPage; i++) {
                View pageView = pageViews.get(i);
                if (pageView != null) {
                    PdfReaderView.this.postShowPage(pageView);
                }
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Stops any fling, so a touch halts motion at once.
        scroller.forceFinished(true);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (isScaling) {
            return true;
        }

        View v = pageViews.get(currentPage);
        if (v != null) {
            Rect bounds = computeScrollBounds(v);
            // The fling starts at 0,0; run() measures deltas from these values.
            lastScrollY = lastScrollX = 0;
            // The horizontal range is bounded so the page can't be flung past its edges. The
            // vertical range is unbounded because layoutPages switches pages and clamps at both
            // ends.
            scroller.fling(0, 0, (int) velocityX, (int) velocityY,
                    bounds.left, bounds.right, Integer.MIN_VALUE, Integer.MAX_VALUE);
            pageRunner.schedule();
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        // onScrolled is reported only if no pinch has started during this gesture.
        if (!this.scaleStarted) {
            if (listener != null) {
                listener.onScrolled(currentPage, pageTopOffset, currentPageHeight);
            }
        }
        if (!isScaling) {
            if (listener != null) {
                if (scrollState == STATE_FLING) {
                    scrollState = STATE_SCROLLING_DOWN;
                    listener.onScrollStateChanged(STATE_SCROLLING_DOWN, currentPage, lastPage);
                }
            }
            // GestureDetector distances are previous minus current position, so subtracting them
            // makes the content follow the finger.
            offsetX -= distanceX;
            offsetY -= distanceY;
            requestLayout();
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (listener != null) {
            listener.onTap(PdfReaderView.this);
            return true;
        }
        return false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float oldScale = zoomScale;
        // The clamp can shrink the step, so scaleBy is the ratio actually applied: at zoom 60 with
        // factor 1.2, zoom becomes 64 and scaleBy is about 1.067.
        zoomScale = Math.min(Math.max(zoomScale * detector.getScaleFactor(), MIN_ZOOM), MAX_ZOOM);
        float scaleBy = zoomScale / oldScale;
        float focusX = detector.getFocusX();
        float focusY = detector.getFocusY();

        // Finds the laid-out page, among currentPage..lastPage, that contains the focus point.
        View v = null;
        for (int i = currentPage; i <= lastPage; i++) {
            v = pageViews.get(i);
            if (new Region(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()).contains((int) focusX, (int) focusY)) {
                break;
            }
            v = null;
        }
        if (v != null) {
            // Keeps the focal point fixed on the page: a point 200px from the page edge moves to
            // 200*scaleBy, so a scaleBy of 1.5 shifts the offset by -100. The focus movement since
            // the last event is then added as a pan.
            float currentPageFocusX = (int) focusX - (v.getLeft() + offsetX);
            offsetX += currentPageFocusX - (currentPageFocusX * scaleBy);
            float currentPageFocusY = (int) focusY - (v.getTop() + offsetY);
            offsetY += currentPageFocusY - (currentPageFocusY * scaleBy);
            if (lastFocusX >= 0) {
                offsetX += (focusX - lastFocusX);
            }
            if (lastFocusY >= 0) {
                offsetY += (focusY - lastFocusY);
            }
            lastFocusX = focusX;
            lastFocusY = focusY;

            requestLayout();
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        scaleStarted = true;
        isScaling = true;
        // Pending drag offsets are dropped so the pinch starts from the laid-out position.
        offsetY = offsetX = 0;
        lastFocusX = lastFocusY = -1;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        isScaling = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if ((ev.getAction() & ev.getActionMasked()) == MotionEvent.ACTION_DOWN) {
            this.scaleStarted = false;
        }
        // The gesture detector is evaluated first, so it still receives every event even when the
        // scale detector returns false.
        boolean ret = scaleDetector.onTouchEvent(ev);
        ret = gestureDetector.onTouchEvent(ev) && ret;
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            isTouching = true;
        }
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            isTouching = false;
            // With no fling running, nothing else schedules run(); this call lets run() render
            // pages after the finger lifts. A running fling is already rescheduling itself.
            if (scroller.isFinished()) {
                pageRunner.schedule();
            }
        }

        return ret;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int n = getChildCount();
        for (int i = 0; i < n; i++) {
            measurePage(getChildAt(i));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Running out of memory during layout is caught, so the remaining pages are simply not
        // placed in this pass.
        try {
            layoutPages(t, b);
        } catch (OutOfMemoryError e) {
            System.out.println(StringDecoder.decode(""));
        }
    }

    // Lays out the current page, the page before it and the following pages that fit
    private void layoutPages(int t, int b) {
        if (isInEditMode()) return;
        if (pageAdapter.getCount() <= 0) return;

        View pageView = pageViews.get(currentPage);
        if (pageView != null) {
            // The current page moves forward when its bottom, plus 10px slack, has scrolled above
            // t, and back when its top has moved below t. Both tests use the same view, so one
            // layout moves currentPage by at most one and a fast fling crosses pages over several
            // frames.
            if (pageView.getTop() + pageView.getMeasuredHeight() + 10 + offsetY < t
                    && currentPage + 1 < pageAdapter.getCount()) {
                postHidePage(pageView);
                pageRunner.schedule();
                currentPage ++;
            }
            if (pageView.getTop() - 10 + offsetY > t
                    && currentPage > 0) {
                postHidePage(pageView);
                pageRunner.schedule();
                currentPage --;
            }
        }

        visiblePageIndex = currentPage;
        // Uses lastPage from the previous layout, before it is recomputed below.
        recyclePagesOutOfRange();

        pageView = getOrCreatePage(currentPage);

        currentPageHeight = pageView.getMeasuredHeight();

        // Offsets are applied to the page's position from the previous layout.
        int left = pageView.getLeft() + offsetX;
        int top = pageView.getTop() + offsetY;

        // Once the last page is in range, top cannot rise above the point where every page from
        // here to the end fits above bottomMargin. getHeightBelow creates views for all those
        // pages to measure them.
        if (lastPage == pageAdapter.getCount() - 1) {
            if (top < getHeight() - getHeightBelow(currentPage) - bottomMargin) {
                top = getHeight() - getHeightBelow(currentPage) - bottomMargin;
            }
        }
        // The first page cannot be pulled down past topMargin.
        if (currentPage == 0) {
            if (top > topMargin) {
                top = topMargin;
            }
        }

        pageTopOffset = top;

        offsetX = offsetY = 0;

        int right = left + pageView.getMeasuredWidth();
        int bottom = top + pageView.getMeasuredHeight();
        // Only the horizontal correction is used. A 1500px page at left 100 in a 1000px view gives
        // the range -600..-100; clamping picks -100, so left becomes 0.
        Point point = clampPoint(computePageRect(left, top, right, bottom));
        right += point.x;
        left += point.x;
        pageView.layout(left, top, right, bottom);

        // If less than three quarters of the current page's height lies above the view's top, the
        // next page counts as the visible one.
        if (bottom < pageView.getMeasuredHeight() * 0.75f) {
            visiblePageIndex ++;
        }

        // Other pages are centred on the horizontal axis of the current page
        int cx = left + right;

        lastPage = currentPage;
        // The page before is placed above with the gap, ready for scrolling up.
        if (lastPage > 0) {
            pageView = getOrCreatePage(lastPage - 1);
            int cy = top;
            pageView.layout((cx - pageView.getMeasuredWidth()) / 2,
                    cy - pageView.getMeasuredHeight() - DEFAULT_PAGE_GAP,
                    (cx + pageView.getMeasuredWidth()) / 2,
                    cy - DEFAULT_PAGE_GAP);
        }

        // Pages are stacked below until the bottom passes b, and lastPage tracks the last one
        // placed.
        for (int i = currentPage + 1; i < pageAdapter.getCount(); i++) {
            if (bottom >= b) {
                break;
            }
            pageView = getOrCreatePage(i);
            top = bottom + DEFAULT_PAGE_GAP;
            bottom = top + pageView.getMeasuredHeight();
            pageView.layout((cx - pageView.getMeasuredWidth()) / 2, top,
                    (cx + pageView.getMeasuredWidth()) / 2, bottom);

            lastPage = i;

            if (top > 0 && bottom < b) {
                visiblePageIndex = i;
            }
        }

        pageRunner.schedule();

        // One more page is laid out below the visible ones without changing lastPage; the +1 in
        // recyclePagesOutOfRange keeps it attached.
        if (lastPage + 1 < pageAdapter.getCount()) {
            pageView = getOrCreatePage(lastPage + 1);
            top = bottom + DEFAULT_PAGE_GAP;
            pageView.layout((cx - pageView.getMeasuredWidth()) / 2, top,
                    (cx + pageView.getMeasuredWidth()) / 2, top + pageView.getMeasuredHeight());
        }
    }

    /**
     * Keys are copied first because removing entries from the SparseArray while iterating would
     * shift the indices. Removed views are cleared, detached and pooled for reuse.
     */
    private void recyclePagesOutOfRange() {
        if (pageViews.size() == 0) {
            return;
        }
        final int indexCount = pageViews.size();
        int[] viewKeys = new int[indexCount];
        for (int i = 0; i < indexCount; i++) {
            viewKeys[i] = pageViews.keyAt(i);
        }
        for (int i = 0; i < indexCount; i++) {
            int position = viewKeys[i];
            if (position >= currentPage - 1 && position <= lastPage + 1) {
            } else {
                View view = pageViews.get(position);
                recyclePage(view);
                final LinkedList<View> recycledViews = this.recycledViews;
                recycledViews.add(view);
                removeViewInLayout(view);
                pageViews.remove(position);
            }
        }
    }

    @Override
    public Adapter getAdapter() {
        return pageAdapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Any adapter that is not a PdfPageAdapter throws ClassCastException here.
        this.pageAdapter = (PdfPageAdapter) adapter;
        requestLayout();
    }

    public void setSelection(int position) {
    }

    private View obtainRecycledView() {
        if (recycledViews.size() == 0) return null;
        return recycledViews.removeFirst();
    }

    private View getOrCreatePage(int position) {
        View view = pageViews.get(position);
        if (view == null) {
            // A pooled view, or null when the pool is empty, is passed as convertView.
            view = pageAdapter.getView(position, obtainRecycledView(), this);
            addPage(position, view);
        }
        return view;
    }

    private void addPage(int position, View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        // addViewInLayout does not request another layout, so pages can be added during
        // layoutPages.
        addViewInLayout(view, 0, lp, true);
        pageViews.append(position, view);
        measurePage(view);
    }

    private void measurePage(View view) {
        // A first unconstrained pass gives the natural size, and a second pass scales it exactly.
        // A 600x800 page in a 1000px view at zoom 0.98 becomes 980x1306.
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int w = getWidth();

        float scale = (float) w / (float) view.getMeasuredWidth();

        view.measure((int) (view.getMeasuredWidth() * scale * zoomScale)
                        | MeasureSpec.EXACTLY,
                (int) (view.getMeasuredHeight() * scale * zoomScale)
                        | MeasureSpec.EXACTLY);
    }

    /**
     * Returns the range of shifts that keeps the page edges against the view edges. When the page
     * is smaller than the view, the range collapses to the centring shift: an 800px page at left 0
     * in a 1000px view gives 100..100.
     */
    private Rect computePageRect(int l, int t, int r, int b) {
        int left = getWidth() - r, right = -l;
        int top = getHeight() - b, bottom = -t;
        if (left > right) {
            left = right = (left + right) / 2;
        }
        if (top > bottom) {
            top = bottom = (top + bottom) / 2;
        }
        return new Rect(left, top, right, bottom);
    }

    /**
     * Same range as computePageRect, but for the view's current position plus the pending offsets;
     * onFling uses it as the min and max X.
     */
    private Rect computeScrollBounds(View view) {
        int left = 0, right = 0;
        int top = 0, bottom = 0;
        left = getWidth() - (view.getLeft() + view.getMeasuredWidth() + offsetX);
        right = -(view.getLeft() + offsetX);
        if (left > right) {
            right = left = (left + right) / 2;
        }
        top = getHeight() - (view.getTop() + view.getMeasuredHeight() + offsetY);
        bottom = -(view.getTop() + offsetY);
        if (top > bottom) {
            bottom = top = (top + bottom) / 2;
        }
        return new Rect(left, top, right, bottom);
    }

    /**
     * Adds the heights of the pages from fromPage to the end and the gaps between them, so three
     * 1000px pages give 3040. Any page not yet attached is created and measured.
     */
    private int getHeightBelow(int fromPage) {
        List<PdfPage> items = pageAdapter.getPages();
        int height = 0;
        for (int i = fromPage; i < items.size(); i++) {
            View v = pageViews.get(i);
            if (v == null) {
                v = getOrCreatePage(i);
            }
            height += v.getMeasuredHeight();
        }

        height += (items.size() - fromPage - 1) * DEFAULT_PAGE_GAP;

        return height;
    }

    /**
     * Returns 0 on each axis when 0 lies inside the range, otherwise the nearest bound.
     */
    private Point clampPoint(Rect rect) {
        return new Point(Math.min(Math.max(0, rect.left), rect.right),
                Math.min(Math.max(0, rect.top), rect.bottom));
    }

    /**
     * Posted so rendering or clearing a page runs after the current layout pass rather than inside
     * it.
     */
    private void postShowPage(View pageView) {
        PdfReaderView.this.post(new AddViewRunnable(this, pageView));
    }

    private void postHidePage(View view) {
        PdfReaderView.this.post(new RemoveViewRunnable(this, view));
    }

    protected void hidePage(final View pageView) {
        PageContent view = (PageContent) pageView;
        view.clearTile();
    }

    protected void showPage(final View pageView) {
        PageContent view = (PageContent) pageView;
        view.renderTile(false, null);
    }

    protected void recyclePage(View pageView) {
        PageContent view = (PageContent) pageView;
        view.clear();
    }

    /**
     * The first size change is the initial layout. Later ones rebuild the pages, because page
     * sizes follow the view width.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (laidOut) {
            rebuildPages();
        } else {
            laidOut = true;
        }
    }

    /**
     * Returns the first child whose hit rectangle contains the event point and that is a
     * PageContent, or null.
     */
    private PageContent findPageAt(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Rect hitRect = new Rect();
            child.getHitRect(hitRect);
            if (hitRect.contains(x, y) && child instanceof PageContent) {
                return (PageContent) child;
            }
        }
        return null;
    }

    public void forEachPage(PageAction visitor) {
        for (int i = 0, n = pageViews.size(); i < n; i ++) {
            visitor.perform(pageViews.valueAt(i));
        }
    }

    /**
     * Saves the current page's position as a fraction of its height when its top is above 0, or
     * else as its top. All views and the zoom are discarded and the position is restored at the
     * new size: top -300 on a 1200px page gives 0.25, which becomes offsetY -400 on a 1600px page.
     */
    public void rebuildPages() {
        float topOffsetOfView = 0;
        int offset = 0;
        for (int i = 0, n = pageViews.size(); i < n; i++) {
            View view = pageViews.valueAt(i);
            if (pageViews.keyAt(i) == currentPage) {
                if (view.getTop() < 0) {
                    topOffsetOfView = Math.abs(view.getTop()) * 1.0f / view.getMeasuredHeight();
                } else {
                    offset = view.getTop();
                }
            }
            recyclePage(view);
            removeViewInLayout(view);
        }
        pageViews.clear();
        recycledViews.clear();
        zoomScale = MIN_ZOOM;
        offsetX = 0;
        if (topOffsetOfView == 0) {
            offsetY = offset;
        } else {
            if (pageAdapter.getCount() > 0) {
                View v = getOrCreatePage(currentPage);
                offsetY = (int) -(topOffsetOfView * v.getMeasuredHeight());
            }
        }
        requestLayout();
    }

    /**
     * Returns to the first page at topMargin with default zoom and no cached views.
     */
    public void reset() {
        zoomScale = MIN_ZOOM;
        offsetX = 0;
        offsetY = topMargin;
        for (int i = 0, n = pageViews.size(); i < n; i++) {
            View view = pageViews.valueAt(i);
            recyclePage(view);
            removeViewInLayout(view);
        }
        pageViews.clear();
        recycledViews.clear();
        lastPage = 0;
        currentPage = 0;
        requestLayout();
    }

    public void setPageListener(PageListener listener) {
        this.listener = listener;
    }

    public int getCurrentPageNumber() {
        // Converts the zero-based index to one-based unless it has already reached the count: with
        // 10 pages, index 9 and index 10 both give 10.
        return visiblePageIndex >= pageAdapter.getCount() ? visiblePageIndex : visiblePageIndex + 1;
    }

    public void setMargins(int topMargin, int bottomMargin) {
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setPageAndOffset(int pageIndex, int offsetY) {
        this.currentPage = pageIndex;
        this.offsetY = offsetY;
        View view = pageViews.get(pageIndex);
        if (view != null) {
            // layoutPages adds offsetY to the page's existing top, so that top is subtracted to
            // land the page at the requested offset. A page not yet attached has its top treated
            // as 0.
            this.offsetY -= view.getTop();
        }
        requestLayout();
    }

    public void setPageScroll(int page, float percent) {
        currentPage = page;
        View pageView = pageViews.get(page);
        boolean visible = pageView != null;
        if (pageView == null) {
            pageView = getOrCreatePage(currentPage);
        }
        // percent is a fraction of the page height: 0.25 of a 2000px page gives 500.
        int offset = offsetY = (int) (pageView.getMeasuredHeight() * percent);
        if (visible) {
            offsetY = offset - pageView.getTop();
        }
        requestLayout();
    }

    /**
     * left..right and top..bottom are fractions of the page size. onScaleBegin(null) zeroes the
     * offsets and sets isScaling, which blocks drags and flings until onScaleEnd clears it. The
     * page is laid out at once at topMargin and then shifted so the rectangle's centre lands at
     * the view centre, and the highlight is padded by 0.005 on each side.
     */
    public void zoomToRect(int pageIndex, float zoomScale, float left, float top, float right, float bottom) {
        onScaleBegin(null);
        this.zoomScale = Math.min(Math.max(zoomScale, MIN_ZOOM), MAX_ZOOM);
        currentPage = pageIndex;
        offsetY = topMargin;
        layoutPages(getTop(), getBottom());

        View view = pageViews.get(pageIndex);
        if (view != null) {
            if (view instanceof PdfPageView) {
                ((PdfPageView)view).setHighlightRect(
                        new RectF(left - 0.005f, top - 0.005f, right + 0.005f, bottom + 0.005f));
            }
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            float toHPos = getRight() / 2.0f;
            float toVPos = getBottom() / 2.0f;
            // For a 1000px page with left 0.2 and right 0.4, the centre is 300; with getRight()
            // 1080 the target is 540, so offsetX grows by 240.
            float fromHPos = (left + right) * width / 2.0f;
            float fromVPos = (top + bottom) * height / 2.0f + view.getTop() - topMargin;
            offsetX += toHPos - fromHPos;
            offsetY += toVPos - fromVPos;
            requestLayout();
        }
        onScaleEnd(null);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getLastPage() {
        return lastPage;
    }

    /**
     * Returns 0 when the current page is not attached.
     */
    public int getCurrentPageTop() {
        View pageView = pageViews.get(currentPage);
        if (pageView != null) {
            return pageView.getTop();
        }
        return 0;
    }

}
