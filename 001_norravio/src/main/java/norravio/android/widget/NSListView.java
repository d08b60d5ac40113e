/*
 * A vertical list of section rows with two layouts. In the collapsed layout, rows are translated
 * down by the height of the rows past itemCount and the last row shows a show-all view; the other
 * layout is the expanded one. animateShow collapses from STATE_SHOWN and animateHide expands from
 * STATE_HIDDEN, and both set STATE_IN_BETWEEN while they run so further gestures are swallowed.
 * Rows come from addSections followed by buildSections. The first animation snapshots the children
 * and caches measured heights, so rows must be built and measured beforehand. handleScroll picks a
 * transition from the scroll direction, and interceptEnabled stops the gesture that started a
 * transition from also clicking a row.
 */
package norravio.android.widget;

import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import norravio.android.common.sort.NaturalOrderComparator;
import norravio.android.v2.ui.login.LoginStringDecoder;

public class NSListView extends LinearLayout implements OnRetryListener {
    // 标记抽屉内容的位置状态
    private static final int STATE_HIDDEN = 0;
    private static final int STATE_IN_BETWEEN = 2;
    private static final int STATE_SHOWN = 1;
    /**
     * The number of trailing rows treated as the fixed bottom pair; animateSections and
     * updateLastCheck work on these rows.
     */
    private final int defaultCount;
    // Animation duration for transitions
    private final int animDuration;
    /**
     * A snapshot of the children, taken once by ensureChildren; later addView calls are not
     * reflected in it.
     */
    private final List<View> childViews;
    /**
     * Items queued by addSections and turned into rows by buildSections.
     */
    private final List<ListSectionItem> sections;
    /**
     * Child positions, not item ids, whose divider line stays visible; see setChecked.
     */
    private HashSet<Integer> checkedIds;
    // State machine
    int state;
    // Cached measurements
    int cachedHiddenHeight;
    /**
     * -1 means not measured yet. The value is recomputed until a positive height is read.
     */
    int cachedItemHeight;
    // Touch interception state
    boolean interceptEnabled;
    private DialogInterface.OnDismissListener dismissListener;
    private int itemCount;
    private OnItemSelectedListener sectionListener;
    private NestedScrollView scrollView;
    /**
     * When false, handleScroll ignores every gesture.
     */
    boolean touchEnabled;
    // Measured dimensions cache
    private int cachedHalfHeight;

    public NSListView(Context context) {
        super(context);
        state = STATE_SHOWN;
        // itemCount is the number of rows kept in place and defaultCount is the size of the
        // trailing pair. All three constructors set identical defaults, so any change must be made
        // in each one.
        itemCount = 4;
        defaultCount = 2;
        animDuration = 200;
        cachedHalfHeight = 0;
        childViews = new ArrayList<>();
        sections = new ArrayList<>();
        checkedIds = new HashSet<>();
        touchEnabled = true;
        cachedHiddenHeight = -1;
        cachedItemHeight = -1;
    }

    /**
     * Constructs a new NSListView with the given attributes.
     *
     * @param attrs The attributes of the XML tag that describe this view
     */
    public NSListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        state = STATE_SHOWN;
        itemCount = 4;
        defaultCount = 2;
        animDuration = 200;
        cachedHalfHeight = 0;
        childViews = new ArrayList<>();
        sections = new ArrayList<>();
        checkedIds = new HashSet<>();
        touchEnabled = true;
        cachedHiddenHeight = -1;
        cachedItemHeight = -1;
    }

    public NSListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        state = STATE_SHOWN;
        itemCount = 4;
        defaultCount = 2;
        animDuration = 200;
        cachedHalfHeight = 0;
        childViews = new ArrayList<>();
        sections = new ArrayList<>();
        checkedIds = new HashSet<>();
        touchEnabled = true;
        cachedHiddenHeight = -1;
        cachedItemHeight = -1;
    }

    /**
     * Set an OnDismissListener to take any action after this view is dismissed.
     *
     * @param listener The listener that will be notified when this view is dismissed.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    public void setSectionListener(OnItemSelectedListener sectionListener) {
        this.sectionListener = sectionListener;
    }

    public void setScrollView(NestedScrollView scrollView) {
        // handleScroll dereferences this field in STATE_SHOWN, so it must be set before scroll
        // events arrive.
        this.scrollView = scrollView;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isContentScrollable() {
        // True when this list is taller than the scroll view holding it, meaning the scroll view,
        // not this list, should move.
        return scrollView != null && getMeasuredHeight() > scrollView.getMeasuredHeight();
    }

    /**
     * 处理滚动事件
     *
     * @param e  手势检测事件
     * @param x1 水平偏移
     * @param y1 垂直偏移
     * @return true 拦截滚动
     */
    public boolean handleScroll(MotionEvent e, float x1, float y1) {
        if (!touchEnabled) {
            return false;
        }
        // While an animation runs, every scroll is consumed so that it cannot start another
        // transition.
        if (state == STATE_IN_BETWEEN) {
            return true;
        }
        // 向上滚动
        if (y1 > 0) {
            if (state == STATE_SHOWN) {
                // 内部可滚动时不处理滚动状态
                if (scrollView.canScrollVertically(1)) {
                    return false;
                }
                // Collapses only when the list fits inside the scroll view. Clearing
                // interceptEnabled makes this gesture's ACTION_UP be swallowed.
                if (isContentScrollable()) {
                    return false;
                } else {
                    hideSections();
                    interceptEnabled = false;
                    return true;
                }
            } else if (state == STATE_HIDDEN) {
                return false;
            }
        } else if (y1 < 0) {
            if (state == STATE_SHOWN) {
                // 内部可滚动时不处理滚动状态
                if (scrollView.canScrollVertically(-1)) {
                    return false;
                }
            } else if (state == STATE_HIDDEN) {
                // The flag is cleared before the scrollable check, so the ACTION_UP is swallowed
                // even when no animation starts.
                interceptEnabled = false;
                if (isContentScrollable()) {
                    return false;
                } else {
                    animateHide();
                    return true;
                }
            }
        }
        // Any other combination, including a y1 of zero, leaves the gesture alone.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Each gesture starts with interception allowed. An ACTION_UP that arrives after
        // handleScroll cleared the flag is intercepted, so no child sees it and no row click
        // fires.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                interceptEnabled = true;
                break;
            case MotionEvent.ACTION_UP:
                if (interceptEnabled) {
                    break;
                }
                return true;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes the intercepted ACTION_UP so it goes no further.
        if (event.getAction() == MotionEvent.ACTION_UP && !interceptEnabled) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public boolean isTouchOnFirstChild(MotionEvent e) {
        if (getChildCount() == 0) {
            return false;
        }
        View childAt = getChildAt(0);
        int[] location = new int[2];
        childAt.getLocationOnScreen(location);
        float rawY = e.getRawY();
        // True when the touch is at or below the first child's top edge on screen; with no
        // children it is false.
        return rawY >= location[1];
    }


    public void showAsync() {
        // post defers the instant collapse to a later pass on the UI thread instead of running it
        // inside the caller.
        post(this::showSections);
    }

    private void showSections() {
        // A list taller than its scroll view is never collapsed.
        if (isContentScrollable()) {
            return;
        }
        animateShow(true);
    }

    public void hideSections() {
        animateShow(false);
    }

    public void animateShow(boolean show) {
        // Collapses from STATE_SHOWN. With show true, rows jump straight to their targets and
        // state becomes STATE_HIDDEN. With show false, rows animate and state stays
        // STATE_IN_BETWEEN here, with each animator given a ResetLayoutListener that shares one
        // latch.
        if (state != STATE_SHOWN) {
            return;
        }
        ensureChildren();
        // 排除最后的显示更多按钮
        int hideSectionSize = childViews.size() - itemCount - 2;
        // Example: 8 children with itemCount 4 leave 2 rows to hide; with 6 or fewer children
        // there is nothing to collapse.
        if (hideSectionSize <= 0) {
            return;
        }
        int hiddenHeight = getHiddenHeight();
        if (hiddenHeight == 0) {
            return;
        }
        // 防止误触
        state = STATE_IN_BETWEEN;
        int itemHeight = getItemHeight();
        int spacing = getSpacing();
        // One count per animated row, matching the number of animators started in the loop.
        CountDownLatch countDownLatch = new CountDownLatch(itemCount + hideSectionSize);
        float statedY = 0;
        for (int i = 0; i < itemCount + hideSectionSize; i++) {
            View view = childViews.get(i);
            float currentY = view.getTranslationY();
            // The first row's translation plus the hidden height is the base for every row. For
            // later rows, the spacing is added once at itemCount and one item height is subtracted
            // per row from there on.
            if (statedY == 0) {
                statedY = currentY + hiddenHeight;
            }
            if (i == itemCount) {
                statedY += spacing;
            }
            if (i >= itemCount) {
                statedY -= itemHeight;
            }
            // Worked through with 8 children, itemCount 4, translation 0, hidden height 200, item
            // height 100 and half height 50: rows 0 to 4 end at 250 and row 5 ends at 150.
            float finalY = getHalfHeight() + statedY;

            if (show) {
                view.setTranslationY(finalY);
            } else {
                ObjectAnimator outAnimator = ObjectAnimator
                        .ofObject(childViews.get(i), NaturalOrderComparator.decode(""), new FloatEvaluator(), currentY, finalY);
                outAnimator.setDuration(animDuration);
                outAnimator.addListener(new ResetLayoutListener(this, countDownLatch));
                outAnimator.start();
            }

        }
        // Moves the trailing pair as well, which also switches the last row to show-all.
        animateSections(show);
        if (show) {
            state = STATE_HIDDEN;
        }
    }

    /**
     * 对除固定项外的项目执行位移动画，并移动最后两个 section 项
     */
    public void animateHide() {
        // Expands from STATE_HIDDEN. State stays STATE_IN_BETWEEN here, and each animator gets a
        // SetLayoutListener with the shared latch.
        if (state != STATE_HIDDEN) {
            return;
        }
        ensureChildren();
        int hideSectionSize = childViews.size() - itemCount - 2;
        if (hideSectionSize <= 0) {
            return;
        }
        int hiddenHeight = getHiddenHeight();
        if (hiddenHeight == 0) {
            return;
        }
        // 防止误触
        state = STATE_IN_BETWEEN;
        int itemHeight = getItemHeight();
        CountDownLatch countDownLatch = new CountDownLatch(itemCount + hideSectionSize);


        for (int i = 0; i < itemCount + hideSectionSize; i++) {
            View view = childViews.get(i);
            float currentY = view.getTranslationY();
            float finalY = currentY - hiddenHeight;
            if (i >= itemCount) {
                // remain counts the rows between i and the trailing pair. With 8 children,
                // itemCount 4 and 2 hidden rows, row 4 has remain 2 and keeps the full
                // hidden-height shift, while row 5 has remain 1 and moves up one item height.
                int remain = childViews.size() - i - 2;
                if (remain < hideSectionSize && remain >= 0) {
                    finalY = currentY - remain * itemHeight;
                }
            }
            // The half height is subtracted as well, undoing the offset that animateShow added.
            ObjectAnimator outAnimator = ObjectAnimator
                    .ofObject(childViews.get(i), LoginStringDecoder.decode(""), new FloatEvaluator(), currentY, finalY - getHalfHeight());
            outAnimator.setDuration(animDuration);
            outAnimator.addListener(new SetLayoutListener(this, countDownLatch));
            outAnimator.start();
        }
        animateSectionsDown();
    }

    /**
     * Requires at least one child, since the index is the size minus one.
     */
    public View getLastChild() {
        ensureChildren();
        return childViews.get(childViews.size() - 1);
    }

    public int getHalfHeight() {
        // Half of the last child's measured height, so 120 gives 60. It is cached only once
        // non-zero, so a zero-height last child is measured again on every call.
        if (cachedHalfHeight != 0) {
            return cachedHalfHeight;
        }
        View firstChild = getLastChild();
        if (null == firstChild) {
            return 0;
        }
        cachedHalfHeight = firstChild.getMeasuredHeight() / 2;
        return cachedHalfHeight;
    }

    /**
     * 展开显示起到收起的功能
     *
     * @param show 是否展示items
     */
    public void animateSections(boolean show) {
        // The reference row is the last child, and each row of the trailing pair starts from that
        // row's translation.
        View firstChild = getLastChild();
        if (firstChild == null) {
            return;
        }
        int halfHeight = getHalfHeight();
        // With defaultCount 2 this loop covers the last two children, moving each by half the last
        // row's height.
        for (int i = childViews.size() - defaultCount; i < childViews.size(); i++) {
            float currentY = firstChild.getTranslationY();
            float finalY = currentY + halfHeight;
            NSListSectionView sectionView = (NSListSectionView) childViews.get(i);
            if (show) {
                sectionView.setTranslationY(finalY);
                // Only the last row becomes the show-all view, and it reports back to this list
                // through onRetry.
                if (i == childViews.size() - 1) {
                    sectionView.setListener(this);
                    sectionView.setShowAll(true);
                    updateLastCheck(true);
                }
            } else {
                ObjectAnimator outAnimator = ObjectAnimator
                        .ofObject(sectionView, LoginStringDecoder.decode(""), new FloatEvaluator(), currentY, finalY);
                outAnimator.setDuration(animDuration);
                if (i == childViews.size() - 1) {
                    // When animated, the switch to show-all waits until onCollapseUpdate sees the
                    // animation 80 percent of the way through.
                    sectionView.setListener(this);
                    // 总的偏移量
                    float totalDistance = finalY - currentY;
                    outAnimator.addUpdateListener(animation -> onCollapseUpdate(totalDistance, sectionView, animation));
                }
                outAnimator.start();
            }
        }
    }

    private void onCollapseUpdate(float totalDistance, NSListSectionView sectionView, ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // The ratio of the animated value to the distance equals progress only when the animation
        // starts at translation 0. Example: with a half height of 50 starting from 0, the ratio
        // passes 0.8 once the value exceeds 40. Every later frame repeats the switch.
        float distance = Math.abs(value / totalDistance);
        if (distance > 0.8f) {
            sectionView.setShowAll(true);
            updateLastCheck(true);
        }
    }

    /**
     * 展开显示起到收起的功能
     */
    public void animateSectionsDown() {
        // The reverse of the animated animateSections path: the trailing pair moves up by half the
        // last row's height, and the last row leaves show-all mode halfway through, via
        // onExpandUpdate.
        View firstChild = getLastChild();
        int halfHeight = getHalfHeight();
        for (int i = childViews.size() - defaultCount; i < childViews.size(); i++) {
            float currentY = firstChild.getTranslationY();
            float finalY = currentY - halfHeight;
            NSListSectionView sectionView = (NSListSectionView) childViews.get(i);
            ObjectAnimator outAnimator = ObjectAnimator
                    .ofObject(sectionView, NaturalOrderComparator.decode(""), new FloatEvaluator(), currentY, finalY);
            outAnimator.setDuration(animDuration);

            if (i == childViews.size() - 1) {
                // 总的偏移量
                float totalDistance = finalY - currentY;
                outAnimator.addUpdateListener(animation -> onExpandUpdate(totalDistance, sectionView, animation));
            }
            outAnimator.start();
        }
    }

    private void onExpandUpdate(float totalDistance, NSListSectionView sectionView, ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        float distance = Math.abs(value / totalDistance);
        // The distance is negative here, so the absolute value is used. With a half height of 50
        // starting from translation 0, the switch happens once the value goes below -25.
        if (distance > 0.5f) {
            sectionView.setShowAll(false);
            updateLastCheck(false);
        }
    }

    /**
     * Sums the measured heights of the rows from itemCount up to, but not including, the trailing
     * pair, and caches the total once positive. Example: rows 4 and 5 of 8, at 100 each, give 200.
     * Unmeasured rows give 0, which makes both animations return early.
     */
    private int getHiddenHeight() {
        if (cachedHiddenHeight > 0) {
            return cachedHiddenHeight;
        }
        int hiddenCount = childViews.size() - itemCount - 2;
        if (hiddenCount <= 0) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = itemCount; i < itemCount + hiddenCount; i++) {
            View view = childViews.get(i);
            totalHeight += view.getMeasuredHeight();
        }
        cachedHiddenHeight = totalHeight;
        return totalHeight;
    }

    private int getItemHeight() {
        // The middle child's measured height is used as the height of every row; with 8 children
        // that is child 4.
        if (cachedItemHeight <= 0) {
            int middle = childViews.size() / 2;
            View middleView = childViews.get(middle);
            cachedItemHeight = middleView.getMeasuredHeight();
        }
        return cachedItemHeight;
    }

    private int getSpacing() {
        // Spacing equals one item height, so in animateShow the added spacing and the first
        // subtraction cancel out.
        return getItemHeight();
    }

    private void ensureChildren() {
        // Fills only when empty, so the snapshot is taken once. Rows added after the first
        // animation or getLastChild call are never animated.
        if (childViews.isEmpty()) {
            for (int i = 0; i < getChildCount(); i++) {
                childViews.add(getChildAt(i));
            }
        }
    }

    /**
     * Only queues the items; nothing appears until buildSections runs.
     */
    public void addSections(List<ListSectionItem> sections) {
        this.sections.addAll(sections);
    }

    public void buildSections() {
        // Builds a row for every queued item without clearing the queue, so a second call adds
        // duplicate rows.
        for (ListSectionItem item : sections) {
            NSListSectionView sectionView = new NSListSectionView(getContext());
            sectionView.setId(item.id);
            sectionView.setTitle(item.title);
            sectionView.setIconResource(item.iconRes);
            if (!TextUtils.isEmpty(item.summary)) {
                sectionView.setSummary(item.summary);
                sectionView.setTitleSize();
            }
            // Selected rows get a larger icon, a taller root and the head bar, but no click
            // listener, so tapping them does nothing.
            if (item.selected) {
                sectionView.setIconSize();
                sectionView.setRootHeight();
                sectionView.showHeadBar();
            }
            if (!item.selected) {
                sectionView.setOnClickListener(v -> onSectionClick(sectionView, item, v));
            }
            if (item.color != -1) {
                sectionView.setTitleColor(item.color);
            }
            addView(sectionView);
        }
    }

    private void onSectionClick(NSListSectionView sectionView, ListSectionItem item, View v) {
        // Taps are ignored while the row is showing its show-all view.
        if (!sectionView.isSectionVisible()) {
            return;
        }
        if (null != sectionListener) {
            sectionListener.onItemSelected(item);
        }
        // Dismisses even when no section listener is set.
        dismiss();
    }

    public void dismiss() {
        if (dismissListener != null) {
            // Passes null as the DialogInterface, so listeners must not use their argument.
            dismissListener.onDismiss(null);
        }
    }

    @Override
    public void onRetry() {
        // Reached from the show-all tap on the last row; it only acts in STATE_HIDDEN.
        animateHide();
    }

    public void setChecked(HashSet<Integer> ids) {
        // Every child must be an NSListSectionView. The ids are matched against child positions,
        // so child i shows its divider only if i is in the set.
        checkedIds = ids;
        for (int i = 0; i < getChildCount(); i++) {
            ((NSListSectionView) getChildAt(i)).setPartLineVisible(ids.contains(i));
        }
    }

    public void updateLastCheck(boolean checked) {
        // Targets the first row of the trailing pair, at childCount minus defaultCount; for
        // example, 8 children give index 6. A checked index at that position forces the divider
        // on.
        if (getChildCount() < 2) {
            return;
        }
        if (checkedIds.contains(getChildCount() - defaultCount)) {
            checked = true;
        }
        ((NSListSectionView) getChildAt(getChildCount() - defaultCount)).setPartLineVisible(checked);
    }

    public void setItemCount(int size) {
        // Cached heights are not reset, so set this before the first animation.
        itemCount = size;
    }
}
