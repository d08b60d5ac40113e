/*
 * Lets the user select text on one PDF page by dragging two handles, and draws highlight,
 * underline and strikethrough marks kept as MarkRange entries. Text comes as TextObject boxes in
 * page units, and onMeasure sets a scale factor that every drawing and hit-test multiplies by to
 * get view pixels. The selection is held in shared fields: startIndex and endIndex pick text
 * objects, startOffset/endOffset (along x) or startPos/endPos (along y) give handle positions in
 * page units, and startCharIndex/endCharIndex bound the text that copyToClipboard takes. Callers
 * set startIndex with findTextObjectAt before startSelection, which creates the handle paths that
 * drawing and touch handling need. On touch, ACTION_DOWN picks a handle using the regions filled
 * during the last draw, ACTION_MOVE drags it through moveHandle, and ACTION_UP posts a
 * ShowMenuTask.
 */
package norravio.android.v2.ui.pdfpreview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;
import androidx.core.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import norravio.android.R;
import norravio.android.libxpdf.CharPosition;
import norravio.android.libxpdf.TextObject;
import norravio.android.service.ServiceStringDecoder;
import norravio.android.utils.ToastUtils;
import norravio.android.widget.support.strings.StringDecoder;

public class MarkView extends View {

    /**
     * Told about every touch-down and about added highlights; both uses check for null, so the
     * view works without a listener.
     */
    final PdfScrollContainer listener;
    private final int pageIndex;
    /**
     * Page size in page units; its x is the scale divisor unless the parent is a ReflowPageView.
     */
    private final PointF pageSize;
    /**
     * Indices held in startIndex, endIndex and each MarkRange point into this list.
     * findNearestIndex reads element 0 without a size check, so it needs a non-empty list.
     */
    private final List<TextObject> textObjects;
    /**
     * Its x sets the handle size in onMeasure and is the scale divisor when the parent is a
     * ReflowPageView.
     */
    private final Point viewSize;


    /**
     * True from startSelection until clearSelection; drawHandles and drawSelection draw nothing
     * while it is false.
     */
    private boolean active;

    /**
     * Drawn in insertion order, so later marks paint over earlier ones.
     */
    private final List<MarkRange> marks;

    /**
     * The two indices may come in either order; drawing and text extraction swap them so the lower
     * index comes first. clearSelection sets both to -1.
     */
    private int startIndex;
    private int endIndex;
    /**
     * Created by startSelection and null before it, so drawHandles must only run while active is
     * true.
     */
    private Path startPath;
    private Path endPath;
    /**
     * Holds whichever of startPath or endPath is being dragged; moveHandle compares it by identity
     * with startPath to know which handle moves.
     */
    private Path activePath;
    /**
     * Touch targets rebuilt on each draw around the handle shapes with a 10-pixel margin.
     */
    private Region startRegion;
    private Region endHandleRegion;

    /**
     * Scratch path shared by the underline and strikethrough drawing.
     */
    private Path selectionPath;

    /**
     * Handle positions along x in page units, used for objects with rotation 0 or 2.
     */
    private float startOffset;
    private float endOffset;
    /**
     * Handle positions along y in page units, used for objects with rotation 1 or 3.
     */
    private float startPos;
    private float endPos;
    /**
     * Vertical extent of the drawn selection in view pixels, widened by drawSelection and reset by
     * moveHandle.
     */
    float minY;
    float maxY;
    /**
     * Character bounds used as substring indices by selectedText; -1 means none and is read as 0
     * there.
     */
    private int startCharIndex;
    private int endCharIndex;
    /**
     * x is the half-width of a handle knob and y its length, both in pixels, set in onMeasure.
     */
    private PointF handleSize;

    private Paint fillPaint;
    private Paint strokePaint;
    private Paint highlightPaint;
    private Paint underlinePaint;

    /**
     * View pixels per page unit; zero until onMeasure has run.
     */
    private float scale;

    /**
     * Scratch rectangle reused by every rectangle draw so drawing allocates nothing.
     */
    private Rect tempRect;

    public MarkView(Context context, int pageIndex, List<TextObject> textObjects, PointF pageSize, Point viewSize, PdfScrollContainer listener) {
        super(context);
        this.pageIndex = pageIndex;
        this.textObjects = textObjects;
        this.pageSize = pageSize;
        this.viewSize = viewSize;
        this.listener = listener;
        marks = new ArrayList<>();
        initPaints(context);
    }

    /**
     * Alpha 125 and 90 out of 255 keep the selection fill and highlights translucent so the text
     * stays readable. strokePaint draws the 10-pixel handles and underlinePaint draws both
     * underlines and strikethroughs 4 pixels wide. The scratch regions, path and size objects are
     * also allocated here, before the first measure or draw.
     */
    private void initPaints(Context context) {
        int fillColor = ContextCompat.getColor(context, R.color.blue);
        int strokeColor = ContextCompat.getColor(context, R.color.errorColor);
        int hlColor = ContextCompat.getColor(context, R.color.secondaryColor);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
        fillPaint.setAlpha(125);
        fillPaint.setAntiAlias(true);
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setStrokeWidth(10);
        strokePaint.setColor(fillColor);
        strokePaint.setAntiAlias(true);
        highlightPaint = new Paint();
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(hlColor);
        highlightPaint.setAlpha(90);
        highlightPaint.setAntiAlias(true);
        underlinePaint = new Paint();
        underlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        underlinePaint.setStrokeWidth(4);
        underlinePaint.setColor(strokeColor);
        underlinePaint.setAntiAlias(true);
        tempRect = new Rect();
        startRegion = new Region();
        endHandleRegion = new Region();
        selectionPath = new Path();
        handleSize = new PointF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // In a reflowed page the text boxes are laid out against viewSize rather than the PDF
        // page, so the divisor changes. For example, a width of 1080 and a pageSize.x of 540 give
        // a scale of 2.
        if (getParent() instanceof ReflowPageView) {
            scale = width * 1.0F / viewSize.x;
        } else {
            scale = width * 1.0F / pageSize.x;
        }
        // Handles are sized from viewSize, not the measured width: a viewSize.x of 900 gives dm
        // 20, so each knob is 10 pixels wide on each side and 24 pixels long.
        float dm = 1.0F * viewSize.x / 45;
        handleSize.set(dm * 0.5f, dm * 1.2f);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Marks are drawn first so the handles and the selection fill sit on top of them.
        for (MarkRange mr : marks) {
            drawMark(canvas, mr);
        }
        drawHandles(canvas);
        drawSelection(canvas);
    }

    /**
     * For each handle, builds a line across the text object's box at the handle position plus an
     * oval knob just beyond one edge, and records a padded touch region. For rotation 0 the line
     * runs from yMin to yMax at startOffset·scale and the knob hangs below yMax. The paths are
     * reset first, so a rotation other than 0 to 3 leaves that handle empty.
     */
    private void drawHandles(Canvas canvas) {
        if (!active) return;
        startPath.reset();
        endPath.reset();
        // Needs valid indices; after clearSelection both are -1, which is why active gates this
        // method.
        TextObject startObj = textObjects.get(startIndex);
        TextObject endObj = textObjects.get(endIndex);
        switch (startObj.getRot()) {
            case 0:
                float x = startOffset * scale;
                startPath.moveTo(x, (float) startObj.getYMin() * scale);
                startPath.lineTo(x, (float) startObj.getYMax() * scale);
                startPath.addOval(x - handleSize.x, (float) startObj.getYMax() * scale, x + handleSize.x, (float) startObj.getYMax() * scale + handleSize.y, Path.Direction.CW);
                startPath.close();
                startRegion.set((int) (x - handleSize.x) - 10, (int) (startObj.getYMin() * scale) - 10, (int) (x + handleSize.x) + 10, (int) (startObj.getYMax() * scale + handleSize.y) + 10);
                break;
            case 1:
                float y = startPos * scale;
                startPath.moveTo((float) startObj.getXMax() * scale, y);
                startPath.lineTo((float) startObj.getXMin() * scale, y);
                startPath.addOval((float) startObj.getXMin() * scale, y - handleSize.x, (float) startObj.getXMin() * scale - handleSize.y, y + handleSize.x, Path.Direction.CW);
                startPath.close();
                startRegion.set((int) (startObj.getXMin() * scale - handleSize.y) - 10, (int) (y - handleSize.x) - 10, (int) (startObj.getXMax() * scale) + 10, (int) (y + handleSize.x) + 10);
                break;
            case 2:
                x = startOffset * scale;
                startPath.moveTo(x, (float) startObj.getYMax() * scale);
                startPath.lineTo(x, (float) startObj.getYMin() * scale);
                startPath.addOval(x + handleSize.x, (float) startObj.getYMin() * scale, x - handleSize.x, (float) startObj.getYMin() * scale + handleSize.y, Path.Direction.CW);
                startPath.close();
                startRegion.set((int) (x + handleSize.x) - 10, (int) (startObj.getYMax() * scale) - 10, (int) (x - handleSize.x) + 10, (int) (startObj.getYMin() * scale - handleSize.y) + 10);
                break;
            case 3:
                y = startPos * scale;
                startPath.moveTo((float) startObj.getXMin() * scale, y);
                startPath.lineTo((float) startObj.getXMax() * scale, y);
                startPath.addOval((float) startObj.getXMax() * scale, y - handleSize.x, (float) startObj.getXMax() * scale + handleSize.y, y + handleSize.x, Path.Direction.CW);
                startPath.close();
                startRegion.set((int) (startObj.getXMin() * scale) - 10, (int) (y - handleSize.x) - 10, (int) (startObj.getXMax() * scale + handleSize.y) + 10, (int) (y + handleSize.x) + 10);
                break;
        }
        // The end handle repeats the same shapes for its own object and coordinate, so the two
        // handles can sit on objects with different rotations.
        switch (endObj.getRot()) {
            case 0:
                float x = endOffset * scale;
                endPath.moveTo(x, (float) endObj.getYMin() * scale);
                endPath.lineTo(x, (float) endObj.getYMax() * scale);
                endPath.addOval(x - handleSize.x, (float) endObj.getYMax() * scale, x + handleSize.x, (float) endObj.getYMax() * scale + handleSize.y, Path.Direction.CW);
                endPath.close();
                endHandleRegion.set((int) (x - handleSize.x) - 10, (int) (endObj.getYMin() * scale) - 10, (int) (x + handleSize.x) + 10, (int) (endObj.getYMax() * scale + handleSize.y) + 10);
                break;
            case 1:
                float y = endPos * scale;
                endPath.moveTo((float) endObj.getXMax() * scale, y);
                endPath.lineTo((float) endObj.getXMin() * scale, y);
                endPath.addOval((float) endObj.getXMin() * scale, y - handleSize.x, (float) (endObj.getXMin() * scale - handleSize.y), y + handleSize.x, Path.Direction.CW);
                endPath.close();
                endHandleRegion.set((int) (endObj.getXMin() * scale - handleSize.y) - 10, (int) (y - handleSize.x) - 10, (int) (endObj.getXMin() * scale) + 10, (int) (y + handleSize.x) + 10);
                break;
            case 2:
                x = endOffset * scale;
                endPath.moveTo(x, (float) endObj.getYMax() * scale);
                endPath.lineTo(x, (float) endObj.getYMin() * scale);
                endPath.addOval(x + handleSize.x, (float) endObj.getYMin() * scale, x - handleSize.x, (float) endObj.getYMin() * scale + handleSize.y, Path.Direction.CW);
                endPath.close();
                endHandleRegion.set((int) (x - handleSize.x) - 10, (int) (endObj.getYMin() * scale - handleSize.y) - 10, (int) (x + handleSize.x) + 10, (int) (endObj.getYMax() * scale) + 10);
                break;
            case 3:
                y = endPos * scale;
                endPath.moveTo((float) endObj.getXMin() * scale, y);
                endPath.lineTo((float) endObj.getXMax() * scale, y);
                endPath.addOval((float) endObj.getXMax() * scale, y + handleSize.x, (float) (endObj.getXMax() * scale + handleSize.y), y - handleSize.x, Path.Direction.CW);
                endPath.close();
                endHandleRegion.set((int) (endObj.getXMin() * scale) - 10, (int) (y - handleSize.x) - 10, (int) (endObj.getXMax() * scale + handleSize.y) + 10, (int) (y + handleSize.x) + 10);
                break;
        }
        canvas.drawPath(startPath, strokePaint);
        canvas.drawPath(endPath, strokePaint);
    }

    /**
     * Fills the selected span and widens minY/maxY. With one object the fill runs between the two
     * handle positions across its box. With several, the lower-indexed object is filled from its
     * handle to its far edge, each object in between is filled whole, and the last is filled from
     * its near edge to its handle.
     */
    private void drawSelection(Canvas canvas) {
        if (!active) return;
        int first;
        int last;
        float firstXMin;
        float firstYMin;
        float lastXMax;
        float lastYMax;
        // Example: with startOffset 40, endOffset 90 and scale 2, the rectangle spans x from 80 to
        // 180 between the object's scaled yMin and yMax.
        if (startIndex == endIndex) {
            TextObject obj = textObjects.get(startIndex);
            boolean horizontal = obj.getRot() == 0  || obj.getRot() == 2;
            if (horizontal) {
                tempRect.set((int) (startOffset * scale), (int) (obj.getYMin() * scale), (int) (endOffset * scale), (int) (obj.getYMax() * scale));
            } else {
                tempRect.set((int) (obj.getXMin() * scale), (int) (startPos * scale), (int) (obj.getXMax() * scale), (int) (endPos * scale));
            }
            canvas.drawRect(tempRect, fillPaint);
            minY = Math.min(minY, (float) (obj.getYMin() * scale));
            maxY = Math.max(maxY, (float) (obj.getYMax() * scale));
            return;
        }
        // When the user drags the start handle past the end handle the indices reverse. For
        // example, with startIndex 5 and endIndex 2, object 2 is first and takes endOffset/endPos
        // as its handle coordinate.
        boolean foreward = startIndex < endIndex;
        if (foreward) {
            first = startIndex;
            last = endIndex;
            firstXMin = startOffset;
            lastXMax = (float) endOffset;
            firstYMin = startPos;
            lastYMax = (float) endPos;
        } else {
            first = endIndex;
            last = startIndex;
            firstXMin = (float) endOffset;
            lastXMax = startOffset;
            firstYMin = (float) endPos;
            lastYMax = startPos;
        }
        TextObject obj = textObjects.get(first);
        switch (obj.getRot()) {
            case 0:
                tempRect.set((int) (firstXMin * scale), (int) (obj.getYMin() * scale), (int) (obj.getXMax() * scale), (int) (obj.getYMax() * scale));
                break;
            case 1:
                tempRect.set((int) (obj.getXMin() * scale), (int) (firstYMin * scale), (int) (obj.getXMax() * scale), (int) (obj.getYMax() * scale));
                break;
            case 2:
                tempRect.set((int) (firstXMin * scale), (int) (obj.getYMin() * scale), (int) (obj.getXMin() * scale), (int) (obj.getYMax() * scale));
                break;
            case 3:
                tempRect.set((int) (obj.getXMin() * scale), (int) (firstYMin * scale), (int) (obj.getXMax() * scale), (int) (obj.getYMin() * scale));
                break;
        }
        canvas.drawRect(tempRect, fillPaint);
        minY = Math.min(minY, (float) (obj.getYMin() * scale));
        maxY = Math.max(maxY, (float) (obj.getYMax() * scale));

        for (int i = first + 1; i < last; i++) {
            obj = textObjects.get(i);
            tempRect.set((int) (obj.getXMin() * scale), (int) (obj.getYMin() * scale), (int) (obj.getXMax() * scale), (int) (obj.getYMax() * scale));
            canvas.drawRect(tempRect, fillPaint);
            minY = Math.min(minY, (float) (obj.getYMin() * scale));
            maxY = Math.max(maxY, (float) (obj.getYMax() * scale));
        }
        obj = textObjects.get(last);
        switch (obj.getRot()) {
            case 0:
                tempRect.set((int) (obj.getXMin() * scale), (int) (obj.getYMin() * scale), (int) (lastXMax * scale), (int) (obj.getYMax() * scale));
                break;
            case 1:
                tempRect.set((int) (obj.getXMin() * scale), (int) (lastYMax * scale), (int) (obj.getXMax() * scale), (int) (obj.getYMin() * scale));
                break;
            case 2:
                tempRect.set((int) (lastXMax * scale), (int) (obj.getYMin() * scale), (int) (obj.getXMin() * scale), (int) (obj.getYMax() * scale));
                break;
            case 3:
                tempRect.set((int) (obj.getXMin() * scale), (int) (lastYMax * scale), (int) (obj.getXMax() * scale), (int) (obj.getYMax() * scale));
                break;
        }
        canvas.drawRect(tempRect, fillPaint);
        minY = Math.min(minY, (float) (obj.getYMin() * scale));
        maxY = Math.max(maxY, (float) (obj.getYMax() * scale));
    }

    // mark type 1: highlight, 2: underline, 3: strikethrough
    private void drawMark(Canvas canvas, MarkRange mr) {
        // Marks whose indices fall outside textObjects, such as -1 stored after clearSelection,
        // are skipped rather than throwing.
        if (mr.startIndex < 0 || mr.startIndex > textObjects.size() - 1 || mr.endIndex < 0 || mr.endIndex > textObjects.size() - 1) {
            return;
        }
        // A highlight draws with tempRect and never touches the path, so only the line types reset
        // it.
        if (1 != mr.type) {
            selectionPath.reset();
        }
        if (mr.startIndex == mr.endIndex) {
            TextObject obj = textObjects.get(mr.startIndex);
            if (1 == mr.type) {
                tempRect.set((int) (mr.startOffset * scale), (int) (obj.getYMin() * scale), (int) (mr.endOffset * scale), (int) (obj.getYMax() * scale));
                canvas.drawRect(tempRect, highlightPaint);
            } else if (2 == mr.type) {
                selectionPath.moveTo(mr.startOffset * scale, (float) (obj.getYMax() * scale));
                selectionPath.lineTo(mr.endOffset * scale, (float) (obj.getYMax() * scale));
                canvas.drawPath(selectionPath, underlinePaint);
            } else if (3 == mr.type) {
                // A strikethrough sits halfway up the box: yMin 100 and yMax 120 give 110 before
                // scaling.
                float y = (float) (obj.getYMin() + (obj.getYMax() - obj.getYMin()) / 2);
                selectionPath.moveTo(mr.startOffset * scale, y * scale);
                selectionPath.lineTo(mr.endOffset * scale, y * scale);
                canvas.drawPath(selectionPath, underlinePaint);
            }
            return;
        }
        // Marks use the same lower-index-first swap as the selection, but take only the x offsets,
        // so the segments always run along x whatever the object's rotation.
        boolean foreward = mr.startIndex < mr.endIndex;
        int first, last;
        float firstXMin, lastXMax;
        if (foreward) {
            first = mr.startIndex;
            last = mr.endIndex;
            firstXMin = mr.startOffset;
            lastXMax = mr.endOffset;
        } else {
            first = mr.endIndex;
            last = mr.startIndex;
            firstXMin = mr.endOffset;
            lastXMax = mr.startOffset;
        }
        TextObject obj = textObjects.get(first);
        if (1 == mr.type) {
            tempRect.set((int) (firstXMin * scale), (int) (obj.getYMin() * scale), (int) (obj.getXMax() * scale), (int) (obj.getYMax() * scale));
            canvas.drawRect(tempRect, highlightPaint);
        } else if (2 == mr.type) {
            selectionPath.moveTo(firstXMin * scale, (float) (obj.getYMax() * scale));
            selectionPath.lineTo((float) (obj.getXMax() * scale), (float) (obj.getYMax() * scale));
            canvas.drawPath(selectionPath, underlinePaint);
        } else if (3 == mr.type) {
            float y = (float) (obj.getYMin() + (obj.getYMax() - obj.getYMin()) / 2);
            selectionPath.moveTo(firstXMin * scale, y * scale);
            selectionPath.lineTo((float) (obj.getXMax() * scale), y * scale);
            canvas.drawPath(selectionPath, underlinePaint);
        }
        // Objects strictly between the first and last are marked across their full width.
        for (int i = first + 1; i < last; i++) {
            obj = textObjects.get(i);
            if (1 == mr.type) {
                tempRect.set((int) (obj.getXMin() * scale), (int) (obj.getYMin() * scale), (int) (obj.getXMax() * scale), (int) (obj.getYMax() * scale));
                canvas.drawRect(tempRect, highlightPaint);
            } else if (2 == mr.type) {
                selectionPath.moveTo((float) (obj.getXMin() * scale), (float) (obj.getYMax() * scale));
                selectionPath.lineTo((float) (obj.getXMax() * scale), (float) (obj.getYMax() * scale));
                canvas.drawPath(selectionPath, underlinePaint);
            } else if (3 == mr.type) {
                float y = (float) (obj.getYMin() + (obj.getYMax() - obj.getYMin()) / 2);
                selectionPath.moveTo((float) (obj.getXMin() * scale), y * scale);
                selectionPath.lineTo((float) (obj.getXMax() * scale), y * scale);
                canvas.drawPath(selectionPath, underlinePaint);
            }
        }
        obj = textObjects.get(last);
        if (1 == mr.type) {
            tempRect.set((int) (obj.getXMin() * scale), (int) (obj.getYMin() * scale), (int) (lastXMax * scale), (int) (obj.getYMax() * scale));
            canvas.drawRect(tempRect, highlightPaint);
        } else if (2 == mr.type) {
            selectionPath.moveTo((float) (obj.getXMin() * scale), (float) (obj.getYMax() * scale));
            selectionPath.lineTo(lastXMax * scale, (float) (obj.getYMax() * scale));
            canvas.drawPath(selectionPath, underlinePaint);
        } else if (3 == mr.type) {
            float y = (float) (obj.getYMin() + (obj.getYMax() - obj.getYMin()) / 2);
            selectionPath.moveTo((float) (obj.getXMin() * scale), y * scale);
            selectionPath.lineTo(lastXMax * scale, y * scale);
            canvas.drawPath(selectionPath, underlinePaint);
        }
    }

    /**
     * Picks the text object nearest the finger, which also updates startIndex or endIndex, then
     * snaps to the end of the character under the finger. With no character hit it uses the raw
     * coordinate in page units, clamped to the box. For example, with xMin 50, xMax 200, scale 2
     * and moveX 500, the position is 250 and clamps to 200.
     */
    private void moveHandle(Path movePath, float moveX, float moveY) {
        int textObjIndex = findNearestIndex(moveX, moveY, movePath == this.startPath);
        TextObject obj = textObjects.get(textObjIndex);
        boolean horizontal = obj.getRot() == 0  || obj.getRot() == 2;
        float dim = horizontal ? moveX : moveY;
        int charIndex = findCharIndex(obj, dim, horizontal, movePath == startPath);
        float d;
        if (charIndex >= 0) {
            d = (float) obj.getCharsPosition().get(charIndex).getEnd();
        } else {
            d = horizontal ? (moveX / scale) : (moveY / scale);
        }
        if (horizontal) {
            if (d < obj.getXMin()) {
                d = (float) obj.getXMin();
            } else if (d > obj.getXMax()) {
                d = (float) obj.getXMax();
            }
            if (movePath == this.startPath) {
                startOffset = d;
            } else {
                endOffset = d;
            }
        } else {
            if (d < obj.getYMin()) {
                d = (float) obj.getYMin();
            } else if (d > obj.getYMax()) {
                d = (float) obj.getYMax();
            }
            if (movePath == this.startPath) {
                startPos = d;
            } else {
                endPos = d;
            }
        }
        // Resets the extent so the next drawSelection recomputes it from scratch.
        minY = Float.MAX_VALUE;
        maxY = Float.MIN_VALUE;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                int X = (int)event.getX();
                int Y = (int)event.getY();
                // The regions come from the last drawHandles call, so a handle can only be grabbed
                // after it has been drawn at least once.
                if (startRegion.contains(X, Y)) {
                    activePath = startPath;
                    handled = true;
                } else if (endHandleRegion.contains(X, Y)) {
                    activePath = endPath;
                    handled = true;
                }
                // The listener is told about every touch-down, whether or not a handle was hit.
                if (this.listener != null) {
                    this.listener.onMarkViewTouched();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (activePath != null) {
                    float moveX = event.getX();
                    float moveY = event.getY();
                    moveHandle(activePath, moveX, moveY);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Posting defers the menu until the current event has been handled and laid out.
        if (action == MotionEvent.ACTION_UP) {
            post(new ShowMenuTask(this));
        }
        // Returning false on ACTION_DOWN means Android sends this view no further events of that
        // gesture, so a drag only reaches moveHandle when it starts on a handle.
        return handled;
    }

    /**
     * Coordinates are view pixels. The first box in list order that contains the point wins, and
     * both indices are set to it, giving a collapsed selection on that object.
     */
    public boolean findTextObjectAt(float x, float y) {
        for (int i = 0; i < textObjects.size(); i++) {
            TextObject obj = textObjects.get(i);
            if (y >= obj.getYMin() * scale && y <= obj.getYMax() * scale
                    && x >= obj.getXMin() * scale && x <= obj.getXMax() * scale) {
                startIndex = i;
                endIndex = i;
                return true;
            }
        }
        return false;
    }

    /**
     * Measures from the touch to each object's bottom-left corner (scaled xMin, yMax) and stops at
     * the first box that contains the touch. The chosen index is also stored in startIndex or
     * endIndex, depending on isStart.
     */
    public int findNearestIndex(float x, float y, boolean isStart) {
        TextObject nearest = textObjects.get(0);
        int index = 0;
        // Object 0 is checked on its own because it seeds dx, dy and min, the distances every
        // later candidate is compared against.
        if (y >= nearest.getYMin() * scale && y <= nearest.getYMax() * scale && x >= nearest.getXMin() * scale && x <= nearest.getXMax() * scale) {
            if (isStart) {
                startIndex = index;
            } else {
                endIndex = index;
            }
            return 0;
        }
        float dx = (float) (x - nearest.getXMin() * scale);
        float dy = (float) (y - nearest.getYMax() * scale);
        double min = Math.sqrt(dx * dx + dy * dy);
        for (int i = 1; i < textObjects.size(); i++) {
            TextObject obj = textObjects.get(i);
            if (y >= obj.getYMin() * scale && y <= obj.getYMax() * scale
                && x >= obj.getXMin() * scale && x <= obj.getXMax() * scale) {
                index = i;
                break;
            }
            // Positive xd means the touch lies right of the candidate's left edge, and positive yd
            // means it lies below its bottom edge.
            float xd = (float) (x - obj.getXMin() * scale);
            float yd = (float) (y - obj.getYMax() * scale);
            // candidates with these offsets are never taken
            if (xd < 0 && yd < 0) {
                continue;
            }
            // Once the current best lies left of the touch, a candidate to its right cannot
            // replace it; the next check does the same for above versus below.
            if (dx > 0 && xd < 0) {
                continue;
            }
            if (dy > 0 && yd < 0) {
                continue;
            }
            // A candidate replaces the best when it moves the corner to the touch's left or above
            // it where the best was not, or when it lies left of the touch and is closer in x or
            // in vertical distance. min is not updated here, so a later Euclidean comparison still
            // uses the older distance.
            if (xd > 0 && dx < 0 || yd > 0 && dy < 0
                    || xd > 0 && (xd < dx || Math.abs(yd) < Math.abs(dy))) {
                index = i;
                dx = xd;
                dy = yd;
            } else if (xd < 0) {
                double dist = Math.sqrt(xd * xd + yd * yd);
                if (dist < min) {
                    index = i;
                    min = dist;
                    dx = xd;
                    dy = yd;
                }
            }
        }
        if (isStart) {
            startIndex = index;
        } else {
            endIndex = index;
        }
        return index;
    }

    /**
     * Binary search over the object's character positions along the given axis. Rotations 0 and 1
     * run in ascending order; 2 and 3 run descending, so the comparisons swap which end they read
     * and which way they narrow. On a hit it returns the character and stores index+1 as the
     * exclusive end for startCharIndex or endCharIndex.
     */
    private int findCharIndex(TextObject obj, float dim, boolean horizontal, boolean isStart) {
        boolean foreward = obj.getRot() == 0  || obj.getRot() == 1;
        double min;
        double max;
        if (horizontal) {
            min = obj.getXMin();
            max = obj.getXMax();
        } else {
            min = obj.getYMin();
            max = obj.getYMax();
        }
        // A point before the box clamps the stored index to the first character, and a point past
        // it to the last; both cases return -1 so the caller uses the raw coordinate.
        if(dim < min * scale) {
            if (isStart) {
                startCharIndex = 0;
            } else {
                endCharIndex = 0;
            }
            return -1;
        }
        if(dim > max * scale) {
            if (isStart) {
                startCharIndex = obj.getCharsPosition().size() - 1;
            } else {
                endCharIndex = obj.getCharsPosition().size() - 1;
            }
            return -1;
        }
        List<CharPosition> pos = obj.getCharsPosition();
        if (pos.isEmpty()) {
            startCharIndex = -1;
            endCharIndex = -1;
            return -1;
        }
        int start = 0;
        int end = pos.size() - 1;
        while (start <= end) {
            // Example: with characters spanning 0–10, 10–20 and 20–30, scale 2 and dim 35, the
            // first probe is index 1, where 20 ≤ 35 ≤ 40, so it returns 1 and stores 2.
            int needle = start + (end - start) / 2;
            CharPosition p = pos.get(needle);
            double p0 = foreward ? p.getStart() : p.getEnd();
            double p1 = foreward ? p.getEnd() : p.getStart();
            if (p0 * scale > dim) {
                if (!foreward) {
                    start = needle + 1;
                } else {
                    end = needle - 1;
                }
            } else if (p1 * scale < dim) {
                if(foreward) {
                    start = needle + 1;
                } else {
                    end = needle - 1;
                }
            } else {
                if (isStart) {
                    startCharIndex = needle + 1;
                } else {
                    endCharIndex = needle + 1;
                }
                return needle;
            }
        }
        // The point fell in a gap between characters, so both stored bounds become -1.
        startCharIndex = -1;
        endCharIndex = -1;
        return -1;
    }

    /**
     * Needs startIndex to point at a valid object, normally set by findTextObjectAt just before. A
     * hit on a character selects exactly that character; otherwise the selection runs from the
     * touch for 2.1 knob half-widths. For example, with handleSize.x 10, x 300 and scale 2, it
     * spans 150 to 160.5 page units.
     */
    public void startSelection(float x, float y) {
        active = true;
        // New paths are made on every call, which also makes drawHandles usable from here on.
        startPath = new Path();
        endPath = new Path();
        TextObject obj = textObjects.get(startIndex);
        boolean horizontal = obj.getRot() == 0  || obj.getRot() == 2;
        float dim = horizontal ? x : y;
        int charIndex = findCharIndex(obj, dim, horizontal, true);
        float start, end;
        if (charIndex >= 0) {
            start = (float) obj.getCharsPosition().get(charIndex).getStart();
            end = (float) obj.getCharsPosition().get(charIndex).getEnd();
            startCharIndex = charIndex;
            endCharIndex = startCharIndex + 1;
        } else {
            start = horizontal ? (x / scale) : (y / scale);
            if (horizontal) {
                end = (x + handleSize.x * 2.1f) / scale;
            } else {
                end = (y + handleSize.x * 2.1f) / scale;
            }
        }
        // Only the coordinate pair matching the object's orientation is written; the other pair
        // keeps its old values.
        if (horizontal) {
            startOffset = start;
            endOffset = end;
        } else {
            startPos = start;
            endPos = end;
        }
        invalidate();
    }

    /**
     * The system service name and the clip label both come from the decoder classes. The toast is
     * shown only when a clipboard manager was returned.
     */
    public void copyToClipboard() {
        ClipboardManager cm = (ClipboardManager)getContext().getSystemService(ServiceStringDecoder.decode(""));
        if (cm != null) {
            String s = selectedText();
            ClipData clip = ClipData.newPlainText(StringDecoder.decode(""), s);
            cm.setPrimaryClip(clip);
            ToastUtils.show(getContext(), R.string.clip_text_succeed);
        }
    }

    /**
     * Builds the text from the character bounds, not from the drawn offsets. With one object it
     * takes the substring between the two bounds in either order. With several, it takes the tail
     * of the lower-indexed object from its bound, the whole content of each object between, and
     * the head of the last up to its bound.
     */
    private String selectedText() {
        StringBuilder sb = new StringBuilder();
        // The -1 written by findCharIndex when nothing was hit is read as the start of the
        // content.
        if (startCharIndex == -1) {
            startCharIndex = 0;
        }
        if (endCharIndex == -1) {
            endCharIndex = 0;
        }
        if (startIndex == endIndex) {
            TextObject obj = textObjects.get(startIndex);
            int first = Math.min(startCharIndex, endCharIndex);
            int last = Math.max(startCharIndex, endCharIndex);
            sb.append(obj.getContent().substring(first, last));
        } else {
            boolean foreward = startIndex < endIndex;
            int first;
            int last;
            int firstChar;
            int lastChar;
            if (foreward) {
                first = startIndex;
                last = endIndex;
                firstChar = startCharIndex;
                lastChar = endCharIndex;
            } else {
                first = endIndex;
                last = startIndex;
                firstChar = endCharIndex;
                lastChar = startCharIndex;
            }
            TextObject obj = textObjects.get(first);
            sb.append(obj.getContent().substring(firstChar));
            for (int i = first + 1; i < last; i++) {
                obj = textObjects.get(i);
                sb.append(obj.getContent());
            }
            obj = textObjects.get(last);
            sb.append(obj.getContent().substring(0, lastChar));
        }
        return sb.toString();
    }

    /**
     * Stores the current selection as a type-1 mark. Only the x offsets are stored, not
     * startPos/endPos. Of the three add methods, only this one reports to the listener, passing
     * the marks list itself.
     */
    public void addHighlight() {
        MarkRange mr = new MarkRange(startIndex, endIndex, startOffset, endOffset, 1);
        marks.add(mr);
        if (this.listener != null) {
            this.listener.onMarksChanged(pageIndex, marks);
        }
        invalidate();
    }

    /**
     * Stores the selection as a type-2 mark and redraws; the listener is not told.
     */
    public void addUnderline() {
        MarkRange mr = new MarkRange(startIndex, endIndex, startOffset, endOffset, 2);
        marks.add(mr);
        invalidate();
    }

    /**
     * Stores the selection as a type-3 mark and redraws; the listener is not told.
     */
    public void addStrikethrough() {
        MarkRange mr = new MarkRange(startIndex, endIndex, startOffset, endOffset, 3);
        marks.add(mr);
        invalidate();
    }

    /**
     * Ends the selection but keeps all marks. The indices become -1, so findTextObjectAt must run
     * again before the next startSelection. The emptied regions stop ACTION_DOWN from grabbing a
     * handle.
     */
    public void clearSelection() {
        active = false;
        if (startPath != null) {
            startPath.reset();
        }
        if (endPath != null) {
            endPath.reset();
        }
        if (activePath != null) {
            activePath.reset();
        }
        if (startRegion != null) {
            startRegion.setEmpty();
        }
        if (endHandleRegion != null) {
            endHandleRegion.setEmpty();
        }
        startIndex = endIndex = -1;
        invalidate();
    }
}
