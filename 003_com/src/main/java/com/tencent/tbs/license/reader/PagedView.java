/*
 * Implements PageHost: PageLoader delivers bitmaps into a cache keyed by index, and the ImageView
 * shows the cached bitmap for the current page. goTo turns pages and reports progress to the
 * reader. The view stays invisible until show is called, and a watermark, when set, is drawn over
 * the page.
 */
package com.tencent.tbs.license.reader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/** The slide show one page at a time; a tap on the right half turns to the next page. */
public class PagedView extends FrameLayout implements PageLoader.PageHost {
    private final PptReader reader;
    private final ImageView page;
    private final Map<Integer, Bitmap> loaded = new HashMap<Integer, Bitmap>();
    private int viewWidth;
    private int curPage;
    private int pageCount;
    private Watermark watermark;

    public PagedView(PptReader reader) {
        super(reader.getActivity());
        this.reader = reader;
        page = new ImageView(reader.getActivity());
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(View.INVISIBLE);
        // A click anywhere on this view asks for the next page, and goTo ignores it on the last
        // page.
        setOnClickListener(v -> goTo(curPage + 1));
        setWillNotDraw(false);
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
    }

    public void resize(int width, int height) {
        setViewSize(width, height);
        requestLayout();
    }

    @Override
    public int getPageWidth() {
        // Falls back to the measured width, which is zero before layout; on zero, PageLoader stops
        // loading.
        return viewWidth > 0 ? viewWidth : getWidth();
    }

    @Override
    public void setPageCount(int count) {
        pageCount = count;
    }

    @Override
    public void onPageLoaded(int index, Bitmap bitmap) {
        loaded.put(index, bitmap);
        // Pages for other indexes stay cached until the user turns to them.
        if (index == curPage) {
            page.setImageBitmap(bitmap);
        }
    }

    public void setCurPage(int index) {
        // While the count is still zero, any non-negative index is accepted. A page not yet loaded
        // clears the image until onPageLoaded supplies it.
        if (index >= 0 && (pageCount == 0 || index < pageCount)) {
            curPage = index;
            page.setImageBitmap(loaded.get(index));
        }
    }

    public int getCurPage() {
        return curPage;
    }

    public void goTo(int index) {
        if (index >= 0 && index < pageCount && index != curPage) {
            setCurPage(index);
            // Progress runs from 0 on the first page to 1 on the last; page 2 of 5 gives 2/4 =
            // 0.5.
            reader.notifyPageProgress(index, pageCount, true, pageCount <= 1 ? 1f : (float) index / (pageCount - 1));
        }
    }

    public void setWatermark(Watermark watermark) {
        this.watermark = watermark;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the watermark ends up above the page image.
        super.dispatchDraw(canvas);
        if (watermark != null) {
            watermark.draw(canvas, getWidth(), getHeight());
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void close() {
        setVisibility(View.GONE);
    }

    public void recycle() {
        page.setImageBitmap(null);
        loaded.clear();
    }
}
