/*
 * Shows one page as a vertical stack of PdfPageView children, one per reflow region, each widened
 * to the base width, with a single MarkView over the whole stack. setPages builds the children and
 * remaps the page's text objects into the stacked coordinate space. The first updateTile then
 * creates the mark view from those objects. Later tile updates hand each child its own rect, and
 * lifecycle and touch calls are forwarded to the children or to the mark view.
 */
package norravio.android.v2.ui.pdfpreview;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import norravio.android.libxpdf.CharPosition;
import norravio.android.libxpdf.TextObject;
import norravio.android.pdf.render.PageRenderer;

public class ReflowPageView extends ViewGroup implements PageContent {

    private final Context context;
    private final PageRenderer renderer;
    private final Point baseSize;
    private PointF pageSizeF;
    private MarkView markView;
    private List<TextObject> textObjects;
    private int pageIndex;

    public ReflowPageView(Context context, PageRenderer renderer, Point baseSize) {
        super(context);

        this.context = context;
        this.renderer = renderer;

        this.baseSize = baseSize;
    }

    /**
     * Only two cases set a size. With both modes unspecified, width is the widest child and height
     * is the sum of child heights; with both exact, the given size is used. Any other mix of modes
     * leaves the view 0x0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getChildCount();

        int w = 0;
        int h = 0;

        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, heightMeasureSpec);
                w = Math.max(child.getMeasuredWidth(), w);
                h += child.getMeasuredHeight();
            }
        }

        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, heightMeasureSpec);
            }
            w = MeasureSpec.getSize(widthMeasureSpec);
            h = MeasureSpec.getSize(heightMeasureSpec);
        }

        // The mark overlay gets this view's size with the parent's modes.
        if (markView != null) {
            markView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.getMode(widthMeasureSpec)),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.getMode(heightMeasureSpec)));
        }

        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int aw = r - l;
        int ah = b - t;
        int y = 0;

        // Children are stacked top to bottom and centred horizontally: a 1080-wide child in a
        // 1000-wide view gets dw 40 and spans from -40 to 1040.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int dw = (int) ((w - aw) * 0.5f);
            child.layout(-dw, y, dw + aw, y + h);

            y += h;
        }

        // The mark view is also a child and was placed by the loop; this call lays it over the
        // whole view.
        if (markView != null) {
            markView.layout(0, 0, aw, ah);
        }
    }

    /**
     * Rebuilds the view for a page: old children and the mark view are discarded, and textObjects
     * stays null unless tos is given.
     */
    public void setPages(int index, PointF pageSize, List<PdfReflow.ReflowRegion> regions, List<TextObject> tos) {
        removeAllViews();
        markView = null;
        textObjects = null;
        pageIndex = index;
        pageSizeF = pageSize;
        float py = 0.0f, s = 1.0f;
        TextObject[] tos2 = null;
        RectF areaObj = null, areaTxt = null;

        // tos2 holds one slot per source object, in the same order; a slot stays null until some
        // region claims it.
        if (tos != null) {
            tos2 = new TextObject[tos.size()];
            areaObj = new RectF();
            areaTxt = new RectF();
        }

        for (PdfReflow.ReflowRegion region : regions) {
            // Each child renders only its region; passing null text objects leaves the child with
            // no marks of its own.
            PdfPageView pageView = new PdfPageView(context, renderer, baseSize, region);
            addView(pageView);
            pageView.setPage(index, pageSize, null);

            if (tos == null) {
                continue;
            }

            // Region bounds in page units, used to test which text objects lie inside it.
            areaTxt.set(region.getC1() * pageSize.x, region.getR1() * pageSize.y, region.getC2() * pageSize.x, region.getR2() * pageSize.y);
            // Scale that brings the region to base width: half of a 612-wide page onto 1080 gives
            // s of about 3.53.
            s = baseSize.x / ((region.getC2() - region.getC1()) * pageSize.x);

            // The position is found by equals, so equal regions share the first one's offset.
            int indexOf = regions.indexOf(region);
            // py is the stacked height, at base width, of all earlier regions. One full-width
            // region 0.25 high on a 612x792 page with base 1080 adds 198 x 1.765, about 349.
            py = 0.0f;
            for (int i = 0; i < indexOf; i++) {
                PdfReflow.ReflowRegion rg = regions.get(i);
                float rs = baseSize.x / ((rg.getC2() - rg.getC1()) * pageSize.x);
                float ph = (rg.getR2() - rg.getR1()) * pageSize.y;
                py = py + ph * rs;
            }

            for (int i = 0; i < tos.size(); i++) {
                TextObject to = tos.get(i);
                // An object already placed by an earlier region is skipped, so each object goes to
                // the first region that fully contains it.
                if (tos2[i] == null) {
                    areaObj.set((float)to.getXMin(), (float)to.getYMin(), (float)to.getXMax(), (float)to.getYMax());
                    if (areaTxt.contains(areaObj)) {
                        List<CharPosition> charPositions = new ArrayList<>();
                        for (CharPosition cp : to.getCharsPosition()) {
                            // Character extents are horizontal, so they are only shifted by the
                            // region's left edge and scaled.
                            charPositions.add(new CharPosition((cp.getStart() - pageSize.x * region.getC1()) * s, (cp.getEnd() - pageSize.x * region.getC1()) * s));
                        }
                        // Maps the box into stack space: shift by the region's origin, scale by s,
                        // then move it down by py.
                        tos2[i] = new TextObject(to.getContent(), (to.getXMin() - pageSize.x * region.getC1()) * s, (to.getYMin() - pageSize.y * region.getR1()) * s + py, (to.getXMax() - pageSize.x * region.getC1()) * s, (to.getYMax() - pageSize.y * region.getR1()) * s + py, to.getRot(), charPositions);
                    }
                }
            }
        }

        // Kept the same length as tos, with null slots included.
        if (tos2 != null) {
            textObjects = new ArrayList<>(tos2.length);
            Collections.addAll(textObjects, tos2);
        }
    }

    @Override
    public void updateTile(boolean force, Rect mrect) {
        // The mark view is built once, after setPages. Null slots become empty placeholders, so
        // the list holds no nulls while its indices still match tos.
        if (markView == null && textObjects != null) {
            Collections.replaceAll(textObjects, null, new TextObject(null, .0, .0, .0, .0, 0, null));
            final PdfScrollContainer dc = (getParent() instanceof PdfScrollContainer) ? (PdfScrollContainer)getParent() : null;
            markView = new MarkView(getContext(), pageIndex, textObjects, pageSizeF, baseSize, dc);
            addView(markView);
        }

        // Child rects are in the parent's coordinates, stacked from this view's top by measured
        // height. The mark view is skipped because it is not a PdfPageView.
        int y = getTop();
        int count = getChildCount();

        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);

            if (child instanceof PdfPageView) {
                int h = child.getMeasuredHeight();
                Rect rect = new Rect(getLeft(), y, getRight(), y + h);
                ((PdfPageView)child).updateTile(force, rect);
                y += h;
            }
        }
    }

    /**
     * Only PdfPageView children are affected; the mark view is left as it is.
     */
    @Override
    public void invalidateTile() {
        int count = getChildCount();

        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);

            if (child instanceof PdfPageView) {
                PdfPageView pv = (PdfPageView)child;
                pv.invalidateTile();
            }
        }
    }

    /**
     * As with invalidateTile, only the region children are cleared; markView and textObjects are
     * kept.
     */
    @Override
    public void clear() {
        int count = getChildCount();

        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);

            if (child instanceof PdfPageView) {
                PdfPageView pv = (PdfPageView)child;
                pv.clear();
            }
        }
    }

    /**
     * Recycles the children's bitmaps; the children stay attached.
     */
    @Override
    public void release() {
        int count = getChildCount();

        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);

            if (child instanceof PdfPageView) {
                PdfPageView pv = (PdfPageView)child;
                pv.release();
            }
        }
    }

    /**
     * Shifts parent coordinates into this view's space; returns false without a mark view.
     */
    @Override
    public boolean hitTest(float x, float y) {
        x -= getLeft();
        y -= getTop();

        if (markView != null) {
            return markView.hitTest(x, y);
        }

        return false;
    }

    @Override
    public void onDrag(float x, float y) {
        x -= getLeft();
        y -= getTop();

        if (markView != null) {
            markView.onDrag(x, y);
        }
    }

    @Override public void onPressStart() {
        if (markView != null) {
            markView.onPressStart();
        }
    }

    @Override public void onPressEnd() {
        if (markView != null) {
            markView.onPressEnd();
        }
    }

    @Override public void resetMarks() {
        if (markView != null) {
            markView.resetMarks();
        }
    }

    @Override public void commitMarks() {
        if (markView != null) {
            markView.commitMarks();
        }
    }

    @Override public void undoMark() {
        if (markView != null) {
            markView.undoMark();
        }
    }
}
