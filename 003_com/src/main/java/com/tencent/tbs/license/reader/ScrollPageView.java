/*
 * Shows a slide show as a vertical column of ImageViews inside a ScrollView, one per page, each
 * filled as the page loader delivers its bitmap. Scrolling turns the offset into a page index and
 * a progress share for the PptReader, and the raw offset is passed on as well. The saved position,
 * padding, background colours and a watermark drawn over the children are all set from outside.
 * setPageCount must come before onPageLoaded, which ignores pages that have no view. show makes
 * the view visible and restores the reader's saved position.
 */
package com.tencent.tbs.license.reader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/** The slide show as one vertical scroll of pages; reports the page in view to the reader. */
public class ScrollPageView extends ScrollView implements PageLoader.PageHost {
    private final PptReader reader;
    private final LinearLayout pages;
    /**
     * Stays 0 until setViewSize is called, and getPageWidth then falls back to the view's own
     * width.
     */
    private int viewWidth;
    private int viewHeight;
    private int topPadding;
    private int bottomPadding;
    private int curPage;
    private int pageCount;
    private Watermark watermark;
    private int extraColor;

    public ScrollPageView(PptReader reader) {
        super(reader.getActivity());
        this.reader = reader;
        pages = new LinearLayout(reader.getActivity());
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages);
        setVisibility(View.INVISIBLE);
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void resize(int width, int height) {
        setViewSize(width, height);
        requestLayout();
    }

    @Override
    public int getPageWidth() {
        return viewWidth > 0 ? viewWidth : getWidth();
    }

    @Override
    public void setPageCount(int count) {
        pageCount = count;
        // Replacing all the children drops any bitmaps already shown, so a new count starts with
        // empty pages.
        pages.removeAllViews();
        for (int i = 0; i < count; i++) {
            pages.addView(new ImageView(getContext()));
        }
    }

    @Override
    public void onPageLoaded(int page, Bitmap bitmap) {
        if (page < pages.getChildCount()) {
            ((ImageView) pages.getChildAt(page)).setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // This is the scrollable range, kept at least 1 so the division cannot be by zero when the
        // content fits in the view.
        int range = Math.max(1, pages.getHeight() - getHeight());
        float progress = Math.min(1f, (float) t / range);
        // Example: with 10 pages, range 900 and t 450, progress is 0.5 and the page is 5. At the
        // bottom progress is 1 and page 10 is clamped to 9.
        int page = pageCount == 0 ? 0 : Math.min(pageCount - 1, (int) (progress * pageCount));
        // The reader is told only when the page changes, but the raw offset goes out on every
        // scroll.
        if (page != curPage) {
            curPage = page;
            reader.notifyPageProgress(page, pageCount, false, progress);
        }
        reader.dispatchScroll(t);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (watermark != null) {
            watermark.draw(canvas, getWidth(), getHeight());
        }
    }

    public boolean atTop() {
        return getScrollY() <= 0;
    }

    public int getCurPage() {
        return curPage;
    }

    public void scrollToPage(int page) {
        if (page >= 0 && page < pages.getChildCount()) {
            // Jumps to the top of the page's child; curPage is set directly here rather than from
            // the share.
            scrollTo(0, pages.getChildAt(page).getTop());
            curPage = page;
        }
    }

    /** percent in hundredths of a percent, 0 to 10000. */
    public void scrollToPercent(int percent) {
        int range = Math.max(0, pages.getHeight() - getHeight());
        // The long product keeps range * percent from overflowing int. Example: range 2000 and
        // percent 2500 gives an offset of 500.
        scrollTo(0, (int) ((long) range * percent / 10000));
    }

    public void setProgress(int progress) {
        scrollToPercent(progress);
    }

    public void restoreState() {
        if (reader.hasSavedPosition) {
            // A saved page index of 0 or more wins over the saved x and y offsets.
            if (reader.pageIndex >= 0) {
                scrollToPage(reader.pageIndex);
            } else {
                scrollTo(reader.positionX, reader.positionY);
            }
        }
    }

    public void applyExtraData(Bundle out) {
        out.putInt("PositionY", getScrollY());
        out.putInt("PositionX", getScrollX());
        out.putInt("PageIndex", curPage);
        // This view does not zoom, so the scale is always saved as 1.
        out.putFloat("Scale", 1f);
    }

    public void setContentBgColor(int color) {
        pages.setBackgroundColor(color);
    }

    public void setExtralColor(int color) {
        extraColor = color;
        setBackgroundColor(color);
    }

    public void setScrollInitHeight(int height) {
        topPadding = height;
        // Both paddings are set together, so changing one keeps the other.
        pages.setPadding(0, topPadding, 0, bottomPadding);
    }

    public void setScrollBottomHeight(int height) {
        bottomPadding = height;
        pages.setPadding(0, topPadding, 0, bottomPadding);
    }

    public void setWatermark(Watermark watermark) {
        this.watermark = watermark;
        invalidate();
    }

    public boolean isSeekEnabled() {
        return pageCount > 1;
    }

    /** Before the paged view takes over. */
    public void prepare() {
        reader.resetPageLoader();
    }

    public void show() {
        setVisibility(View.VISIBLE);
        restoreState();
    }

    public void release() {
        pages.removeAllViews();
    }
}
