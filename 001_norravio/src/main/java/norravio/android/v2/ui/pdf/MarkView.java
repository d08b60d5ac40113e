/*
 * Draws and edits a text selection and saved marks over one rendered PDF page, using the page's
 * text objects (bounds, rotation, per-character positions) scaled from page units to view pixels.
 * A caller first locates an object with findTextAt, then calls beginSelection, which activates the
 * selection and places start and end handles. Drags on a handle go through onTouchEvent to
 * moveHandle, which snaps the handle to the nearest object and character and redraws. onDraw
 * paints saved marks, then handles, then the selection. Object indices, handle coordinates and
 * character offsets are shared by drawing, text extraction and mark creation, and the listener
 * hears of gesture start, gesture end and added highlights.
 */
package norravio.android.v2.ui.pdf;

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
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import norravio.android.R;
import norravio.android.common.ActivityResult;
import norravio.android.libxpdf.CharPosition;
import norravio.android.libxpdf.TextObject;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.ui.login.LoginStringDecoder;

public class MarkView extends View {
    /**
     * Text objects of this page in list order; every object index in this class is a position in
     * this list, and range drawing treats objects between two indices as fully covered.
     */
    private final List<TextObject> textObjects;
    private Paint selectionPaint;
    private Paint strokePaint;
    private Paint highlightPaint;
    private Paint underlinePaint;
    /**
     * Scratch rectangle reused for every selection and highlight rectangle, so drawing allocates
     * none.
     */
    private Rect selectionRect;

    /**
     * View pixels per page unit, set in onMeasure; page coordinates are multiplied by it before
     * drawing or hit testing, and touch coordinates are divided by it before being stored.
     */
    private float scale;
    /**
     * Indices into textObjects of the objects holding the start and end handles; reset sets both
     * to -1.
     */
    private int startObjIndex;
    private int endObjIndex;
    /**
     * Handle positions in page units: the X values are used for objects with rotation 0 or 2, the
     * Y values for rotation 1 or 3.
     */
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    /**
     * True from beginSelection until reset; handles and selection are drawn only while set.
     */
    private boolean active;

    /**
     * Character offsets into the start and end objects' content, used by getSelectedText as
     * substring bounds; -1 means no character was matched.
     */
    private int startCharIndex;
    private int endCharIndex;

    /**
     * Touch boxes around each handle, rebuilt on every draw with a 10-pixel margin; ACTION_DOWN is
     * tested against them.
     */
    private Region startHandleRegion;
    private Region endHandleRegion;
    /**
     * Created in beginSelection, which also sets active, so drawPaths only touches them after that
     * call.
     */
    private Path startHandlePath;
    private Path endHandlePath;
    /**
     * The pressed handle's path, compared by reference with startHandlePath to tell which handle
     * moves; null until a handle is pressed.
     */
    private Path dragPath;
    /**
     * Vertical extent in view pixels of the drawn selection, widened by drawSelection and reported
     * to the listener when a gesture ends.
     */
    private float minY;
    private float maxY;
    private final int page;
    private final PointF pageSize;
    private final Point viewSize;
    private final MarkCallback listener;
    /**
     * Handle half-width in x and dot length in y, both derived from the view width in onMeasure.
     */
    private PointF handleSize;
    /**
     * Saved marks drawn on each frame; level 1 is a highlight, 2 an underline and 3 a
     * strikethrough, as set by the add methods.
     */
    private final List<LinkInfo> marks;
    /**
     * Reused path for underline and strikethrough segments.
     */
    private Path rangePath;

    /**
     * Stores the page data and builds four paints: translucent blue fill for the selection, opaque
     * blue for handles, translucent secondary colour for highlights, and a 4-pixel error-colour
     * stroke for mark lines.
     */
    public MarkView(Context context, int page, List<TextObject> objects, PointF pageSize, Point viewSize, MarkCallback listener) {
        super(context);
        this.page = page;
        this.textObjects = objects;
        this.pageSize = pageSize;
        this.viewSize = viewSize;
        this.listener = listener;
        this.marks = new ArrayList<>();

        int blue = ContextCompat.getColor(context, R.color.blue);
        int error = ContextCompat.getColor(context, R.color.errorColor);
        int secondary = ContextCompat.getColor(context, R.color.secondaryColor);

        selectionPaint = new Paint();
        selectionPaint.setStyle(Paint.Style.FILL);
        selectionPaint.setColor(blue);
        selectionPaint.setAlpha(125);
        selectionPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setStrokeWidth(10);
        strokePaint.setColor(blue);
        strokePaint.setAntiAlias(true);

        highlightPaint = new Paint();
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(secondary);
        highlightPaint.setAlpha(90);
        highlightPaint.setAntiAlias(true);

        underlinePaint = new Paint();
        underlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        underlinePaint.setStrokeWidth(4);
        underlinePaint.setColor(error);
        underlinePaint.setAntiAlias(true);

        selectionRect = new Rect();

        startHandleRegion = new Region();
        endHandleRegion = new Region();

        rangePath = new Path();

        handleSize = new PointF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The offered size is taken as is. Example: width 1080 px and a page 540 units wide give
        // scale 2, so text at x 100 draws at 200.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        scale = 1f * width / pageSize.x;

        // Handle size scales with viewSize width divided by 45; with viewSize.x 900 that unit is
        // 20 px, giving a half-width of 10 px and a dot 24 px long.
        float width_1mm = 1f * viewSize.x / 45;
        handleSize.set(width_1mm * 0.5f, width_1mm * 1.2f);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Marks go first, underneath; the translucent selection is painted last, over the handles.
        for (LinkInfo link : marks) {
            drawRange(canvas, link);
        }
        drawPaths(canvas);
        drawSelection(canvas);
    }

    /**
     * Rebuilds both handle shapes and touch regions each frame from the current coordinates. Each
     * handle is a line across the object at the handle position plus an oval at one end, oriented
     * by rotation: rotation 0 draws a vertical line from YMin to YMax with the oval below,
     * rotation 2 mirrors it, and rotations 1 and 3 draw horizontal lines at Y with the oval at
     * XMin or XMax.
     */
    private void drawPaths(Canvas canvas) {
        if (!active) {
            return;
        }
        // Resetting keeps each frame from accumulating the shapes of earlier handle positions.
        startHandlePath.reset();
        endHandlePath.reset();

        TextObject start = textObjects.get(startObjIndex);
        TextObject end = textObjects.get(endObjIndex);

        switch (start.getRot()) {
            case 0:
                float x = startX * scale;
                startHandlePath.moveTo(x, (float) start.getYMin() * scale);
                startHandlePath.lineTo(x, (float) start.getYMax() * scale);
                startHandlePath.addOval(x - handleSize.x, (float) start.getYMax() * scale, x + handleSize.x, (float) start.getYMax() * scale + handleSize.y, Path.Direction.CW);
                startHandlePath.close();
                startHandleRegion.set((int) (x - handleSize.x) - 10, (int) (start.getYMin() * scale) - 10
                        , (int) (x + handleSize.x) + 10, (int) (start.getYMax() * scale + handleSize.y) + 10);
                break;
            case 1:
                float y1 = startY * scale;
                startHandlePath.moveTo((float) start.getXMax() * scale, y1);
                startHandlePath.lineTo((float) start.getXMin() * scale, y1);
                startHandlePath.addOval((float) start.getXMin() * scale, y1 - handleSize.x, (float) start.getXMin() * scale - handleSize.y, y1 + handleSize.x, Path.Direction.CW);
                startHandlePath.close();
                startHandleRegion.set((int) (start.getXMin() * scale - handleSize.y) - 10, (int) (y1 - handleSize.x) - 10
                        , (int) (start.getXMax() * scale) + 10, (int) (y1 + handleSize.x) + 10);
                break;
            case 2:
                float x1 = startX * scale;
                startHandlePath.moveTo(x1, (float) start.getYMax() * scale);
                startHandlePath.lineTo(x1, (float) start.getYMin() * scale);
                startHandlePath.addOval(x1 + handleSize.x, (float) start.getYMin() * scale, x1 - handleSize.x, (float) start.getYMin() * scale + handleSize.y, Path.Direction.CW);
                startHandlePath.close();
                startHandleRegion.set((int) (handleSize.x + x1) - 10, (int) (start.getYMax() * scale) - 10
                        , (int) (x1 - handleSize.x) + 10, (int) (start.getYMin() * scale - handleSize.y) + 10);
                break;
            case 3:
                float y = startY * scale;
                startHandlePath.moveTo((float) start.getXMin() * scale, y);
                startHandlePath.lineTo((float) start.getXMax() * scale, y);
                startHandlePath.addOval((float) start.getXMax() * scale, y - handleSize.x, (float) start.getXMax() * scale + handleSize.y, y + handleSize.x, Path.Direction.CW);
                startHandlePath.close();
                startHandleRegion.set((int) (start.getXMin() * scale) - 10, (int) (y - handleSize.x) - 10
                        , (int) (start.getXMax() * scale + handleSize.y) + 10, (int) (y + handleSize.x) + 10);
                break;
        }

        // The end handle uses the same shapes, read from the end object and the end coordinates.
        switch (end.getRot()) {
            case 0:
                float x2 = endX * scale;
                endHandlePath.moveTo(x2, (float) end.getYMin() * scale);
                endHandlePath.lineTo(x2, (float) end.getYMax() * scale);
                endHandlePath.addOval(x2 - handleSize.x, (float) end.getYMax() * scale, x2 + handleSize.x, (float) end.getYMax() * scale + handleSize.y, Path.Direction.CW);
                endHandlePath.close();
                endHandleRegion.set((int) (x2 - handleSize.x) - 10, (int) (end.getYMin() * scale) - 10
                        , (int) (x2 + handleSize.x) + 10, (int) (end.getYMax() * scale + handleSize.y) + 10);
                break;
            case 1:
                float y2 = endY * scale;
                endHandlePath.moveTo((float) end.getXMax() * scale, y2);
                endHandlePath.lineTo((float) end.getXMin() * scale, y2);
                endHandlePath.addOval((float) end.getXMin() * scale, y2 - handleSize.x, (float) (end.getXMin() * scale - handleSize.y), y2 + handleSize.x, Path.Direction.CW);
                endHandlePath.close();
                endHandleRegion.set((int) (end.getXMin() * scale - handleSize.y) - 10, (int) (y2 - handleSize.x) - 10
                        , (int) (end.getXMin() * scale) + 10, (int) (y2 + handleSize.x) + 10);
                break;
            case 2:
                float x3 = endX * scale;
                endHandlePath.moveTo(x3, (float) end.getYMax() * scale);
                endHandlePath.lineTo(x3, (float) end.getYMin() * scale);
                endHandlePath.addOval(x3 + handleSize.x, (float) end.getYMin() * scale, x3 - handleSize.x, (float) end.getYMin() * scale + handleSize.y, Path.Direction.CW);
                endHandlePath.close();
                endHandleRegion.set((int) (x3 - handleSize.x) - 10, (int) (end.getYMin() * scale - handleSize.y) - 10
                        , (int) (x3 + handleSize.x) + 10, (int) (end.getYMax() * scale) + 10);
                break;
            case 3:
                float y3 = endY * scale;
                endHandlePath.moveTo((float) end.getXMin() * scale, y3);
                endHandlePath.lineTo((float) end.getXMax() * scale, y3);
                endHandlePath.addOval((float) end.getXMax() * scale, y3 + handleSize.x, (float) (end.getXMax() * scale + handleSize.y), y3 - handleSize.x, Path.Direction.CW);
                endHandlePath.close();
                endHandleRegion.set((int) (end.getXMin() * scale) - 10, (int) (y3 - handleSize.x) - 10
                        , (int) (end.getXMax() * scale + handleSize.y) + 10, (int) (y3 + handleSize.x) + 10);
                break;
        }
        canvas.drawPath(startHandlePath, strokePaint);
        canvas.drawPath(endHandlePath, strokePaint);
    }

    private void drawSelection(Canvas canvas) {
        if (!active) {
            return;
        }
        // Both handles in one object: one rectangle between the two handle coordinates across the
        // object's full height, or its full width for rotations 1 and 3.
        if (startObjIndex == endObjIndex) {
            TextObject obj = textObjects.get(startObjIndex);
            boolean centerY = obj.getRot() == 0 || obj.getRot() == 2;
            if (centerY) {
                selectionRect.set((int) (startX * scale), (int) (obj.getYMin() * scale), (int) (endX * scale), (int) (obj.getYMax() * scale));
            } else {
                selectionRect.set((int) (obj.getXMin() * scale), (int) (startY * scale), (int) (obj.getXMax() * scale), (int) (endY * scale));
            }
            canvas.drawRect(selectionRect, selectionPaint);
            minY = Math.min(minY, (float) (obj.getYMin() * scale));
            maxY = Math.max(maxY, (float) (obj.getYMax() * scale));
            return;
        }
        // Across objects the pieces are ordered by list index; when the start object comes later
        // in the list, start and end values swap so the first piece always begins at the lower
        // index.
        int prev_index = startObjIndex;
        int next_index = endObjIndex;

        float prev_x = startX;
        float next_x = endX;
        float prev_y = startY;
        float next_y = endY;

        if (prev_index >= next_index) {
            prev_index = endObjIndex;
            next_index = startObjIndex;

            prev_x = endX;
            next_x = startX;
            prev_y = endY;
            next_y = startY;
        }

        // The first object is filled from its handle to its far edge, chosen by rotation.
        TextObject start = textObjects.get(prev_index);
        switch (start.getRot()) {
            case 0:
                selectionRect.set((int) (prev_x * scale), (int) (start.getYMin() * scale), (int) (start.getXMax() * scale), (int) (start.getYMax() * scale));
                break;
            case 1:
                selectionRect.set((int) (start.getXMin() * scale), (int) (prev_y * scale), (int) (start.getXMax() * scale), (int) (start.getYMax() * scale));
                break;
            case 2:
                selectionRect.set((int) (prev_x * scale), (int) (start.getYMin() * scale), (int) (start.getXMin() * scale), (int) (start.getYMax() * scale));
                break;
            case 3:
                selectionRect.set((int) (start.getXMin() * scale), (int) (prev_y * scale), (int) (start.getXMax() * scale), (int) (start.getYMin() * scale));
                break;
        }
        canvas.drawRect(selectionRect, selectionPaint);
        minY = Math.min(minY, (float) (start.getYMin() * scale));
        maxY = Math.max(maxY, (float) (start.getYMax() * scale));

        // Objects strictly between the two get their whole bounding box.
        for (int i = prev_index + 1; i < next_index; i++) {
            TextObject obj = textObjects.get(i);
            selectionRect.set((int) (obj.getXMin() * scale), (int) (obj.getYMin() * scale), (int) (obj.getXMax() * scale), (int) (obj.getYMax() * scale));
            canvas.drawRect(selectionRect, selectionPaint);
            minY = Math.min(minY, (float) (obj.getYMin() * scale));
            maxY = Math.max(maxY, (float) (obj.getYMax() * scale));
        }
        // The last object is filled from its near edge up to the handle.
        TextObject end = textObjects.get(next_index);
        switch (end.getRot()) {
            case 0:
                selectionRect.set((int) (end.getXMin() * scale), (int) (end.getYMin() * scale), (int) (next_x * scale), (int) (end.getYMax() * scale));
                break;
            case 1:
                selectionRect.set((int) (end.getXMin() * scale), (int) (next_y * scale), (int) (end.getXMax() * scale), (int) (end.getYMin() * scale));
                break;
            case 2:
                selectionRect.set((int) (next_x * scale), (int) (end.getYMin() * scale), (int) (end.getXMin() * scale), (int) (end.getYMax() * scale));
                break;
            case 3:
                selectionRect.set((int) (end.getXMin() * scale), (int) (next_y * scale), (int) (end.getXMax() * scale), (int) (end.getYMax() * scale));
                break;
        }
        canvas.drawRect(selectionRect, selectionPaint);
        minY = Math.min(minY, (float) (end.getYMin() * scale));
        maxY = Math.max(maxY, (float) (end.getYMax() * scale));
    }

    /**
     * Draws one saved mark in the same three-part pattern as drawSelection, reading the mark's x
     * and y fields as start and end horizontal positions in page units: level 1 fills a rectangle,
     * level 2 draws a line along each object's bottom edge YMax, and level 3 a line through its
     * vertical middle.
     */
    private void drawRange(Canvas canvas, LinkInfo link) {
        // A mark whose object index falls outside this page's list is skipped, which includes the
        // -1 indices left after reset.
        if (link.pageIndex < 0 || link.pageIndex > (textObjects.size() - 1)) {
            return;
        }
        if (link.endPageIndex < 0 || link.endPageIndex > (textObjects.size() - 1)) {
            return;
        }
        // Line segments accumulate in rangePath and the path is stroked after each one, so
        // clearing it per mark keeps earlier marks' lines out of this mark's strokes; highlights
        // use selectionRect instead.
        if (1 != link.level) {
            rangePath.reset();
        }

        if (link.pageIndex == link.endPageIndex) {
            TextObject obj = textObjects.get(link.pageIndex);
            if (1 == link.level) {
                selectionRect.set((int) (link.x * scale), (int) (obj.getYMin() * scale), (int) (link.y * scale), (int) (obj.getYMax() * scale));
                canvas.drawRect(selectionRect, highlightPaint);
            } else if (2 == link.level) {
                rangePath.moveTo(link.x * scale, (float) (obj.getYMax() * scale));
                rangePath.lineTo(link.y * scale, (float) (obj.getYMax() * scale));
                canvas.drawPath(rangePath, underlinePaint);
            } else if (3 == link.level) {
                // Example: YMin 100 and YMax 120 put the strikethrough at 110 before scaling.
                float y = (float) (obj.getYMin() + (obj.getYMax() - obj.getYMin()) / 2);
                rangePath.moveTo(link.x * scale, y * scale);
                rangePath.lineTo(link.y * scale, y * scale);
                canvas.drawPath(rangePath, underlinePaint);
            }
            return;
        }
        int prev_index = link.pageIndex;
        int next_index = link.endPageIndex;

        float prev_x = link.x;
        float next_x = link.y;

        // Ends swap so drawing runs from the lower list index to the higher, as in drawSelection.
        if (prev_index >= next_index) {
            prev_index = link.endPageIndex;
            next_index = link.pageIndex;

            prev_x = link.y;
            next_x = link.x;
        }

        TextObject start = textObjects.get(prev_index);
        if (1 == link.level) {
            selectionRect.set((int) (prev_x * scale), (int) (start.getYMin() * scale), (int) (start.getXMax() * scale), (int) (start.getYMax() * scale));
            canvas.drawRect(selectionRect, highlightPaint);
        } else if (2 == link.level) {
            rangePath.moveTo(prev_x * scale, (float) (start.getYMax() * scale));
            rangePath.lineTo((float) (start.getXMax() * scale), (float) (start.getYMax() * scale));
            canvas.drawPath(rangePath, underlinePaint);
        } else if (3 == link.level) {
            float y = (float) (start.getYMin() + (start.getYMax() - start.getYMin()) / 2);
            rangePath.moveTo(prev_x * scale, y * scale);
            rangePath.lineTo((float) (start.getXMax() * scale), y * scale);
            canvas.drawPath(rangePath, underlinePaint);
        }

        for (int i = prev_index + 1; i < next_index; i++) {
            TextObject obj = textObjects.get(i);
            if (1 == link.level) {
                selectionRect.set((int) (obj.getXMin() * scale), (int) (obj.getYMin() * scale), (int) (obj.getXMax() * scale), (int) (obj.getYMax() * scale));
                canvas.drawRect(selectionRect, highlightPaint);
            } else if (2 == link.level) {
                rangePath.moveTo((float) (obj.getXMin() * scale), (float) (obj.getYMax() * scale));
                rangePath.lineTo((float) (obj.getXMax() * scale), (float) (obj.getYMax() * scale));
                canvas.drawPath(rangePath, underlinePaint);
            } else if (3 == link.level) {
                float y = (float) (obj.getYMin() + (obj.getYMax() - obj.getYMin()) / 2);
                rangePath.moveTo((float) (obj.getXMin() * scale), y * scale);
                rangePath.lineTo((float) (obj.getXMax() * scale), y * scale);
                canvas.drawPath(rangePath, underlinePaint);
            }
        }
        TextObject end = textObjects.get(next_index);
        if (1 == link.level) {
            selectionRect.set((int) (end.getXMin() * scale), (int) (end.getYMin() * scale), (int) (next_x * scale), (int) (end.getYMax() * scale));
            canvas.drawRect(selectionRect, highlightPaint);
        } else if (2 == link.level) {
            rangePath.moveTo((float) (end.getXMin() * scale), (float) (end.getYMax() * scale));
            rangePath.lineTo(next_x * scale, (float) (end.getYMax() * scale));
            canvas.drawPath(rangePath, underlinePaint);
        } else if (3 == link.level) {
            float y = (float) (end.getYMin() + (end.getYMax() - end.getYMin()) / 2);
            rangePath.moveTo((float) (end.getXMin() * scale), y * scale);
            rangePath.lineTo(next_x * scale, y * scale);
            canvas.drawPath(rangePath, underlinePaint);
        }
    }

    /**
     * Moves the dragged handle to the touch point: finds the nearest object, which also rebinds
     * that handle's object index, looks up the character under the point, and stores that
     * character's end edge, or the touch coordinate converted to page units when none is hit,
     * clamped into the object's bounds.
     */
    private void moveHandle(Path path, float x, float y) {
        int index = findNearestIndex(x, y, path == startHandlePath);
        TextObject obj = textObjects.get(index);
        boolean isHorizontal = obj.getRot() == 0 || obj.getRot() == 2;
        // Only the coordinate along the text direction is used: x for rotations 0 and 2, y
        // otherwise.
        float h = isHorizontal ? x : y;

        int charIndex = charIndexAt(obj, h, isHorizontal, path == startHandlePath);
        float hp = 0;
        if (charIndex >= 0) {
            hp = (float) obj.getCharsPosition().get(charIndex).getEnd();
        } else if (isHorizontal) {
            hp = x / scale;
        } else {
            hp = y / scale;
        }
        // Example: an object spanning x 50 to 300 and a touch converting to 320 stores 300.
        if (isHorizontal) {
            if (hp < obj.getXMin()) {
                hp = (float) obj.getXMin();
            } else if (hp > obj.getXMax()) {
                hp = (float) obj.getXMax();
            }
            if (path == startHandlePath) {
                startX = hp;
            } else {
                endX = hp;
            }
        } else {
            if (hp < obj.getYMin()) {
                hp = (float) obj.getYMin();
            } else if (hp > obj.getYMax()) {
                hp = (float) obj.getYMax();
            }
            if (path == startHandlePath) {
                startY = hp;
            } else {
                endY = hp;
            }
        }
        // The extent is reset so the next draw recomputes it from the new selection.
        minY = Float.MAX_VALUE;
        maxY = Float.MIN_VALUE;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN claims the gesture only when it lands in a handle's region, so other touches
        // pass to views beneath; the listener is told an interaction started either way.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                int y = (int) event.getY();
                boolean intercept = false;
                if (startHandleRegion.contains(x, y)) {
                    dragPath = startHandlePath;
                    intercept = true;
                } else if (endHandleRegion.contains(x, y)) {
                    dragPath = endHandlePath;
                    intercept = true;
                }
                if (listener != null) listener.onSelectionStart();
                return intercept;
            case MotionEvent.ACTION_MOVE:
                // Once the down event was claimed, moves keep arriving here even though this
                // branch returns false.
                if (dragPath != null) {
                    float dx = event.getX();
                    float dy = event.getY();
                    moveHandle(dragPath, dx, dy);
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Posting runs the callback on a later pass of the UI thread's message queue
                // rather than inside touch dispatch.
                post(this::notifySelectionChanged);
        }
        return false;
    }

    private void notifySelectionChanged() {
        if (listener != null) {
            listener.onSelectionChanged(minY, maxY);
        }
    }

    /**
     * Hit-tests a view-pixel point against each object's scaled bounds in list order and puts both
     * handles in the first object that contains it; with no hit it returns false and leaves the
     * indices unchanged. beginSelection reads the index set here.
     */
    public boolean findTextAt(float x, float y) {
        for (int i = 0; i < textObjects.size(); i++) {
            TextObject obj = textObjects.get(i);
            if (y >= (obj.getYMin() * scale) && y <= (obj.getYMax() * scale)) {
                if (x >= (obj.getXMin() * scale) && x <= (obj.getXMax() * scale)) {
                    startObjIndex = i;
                    endObjIndex = i;
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Picks the object for a handle at a view-pixel point and stores it as the start or end object
     * index. An object containing the point wins at once; otherwise candidates are compared by the
     * point's offset from their bottom-left corners, preferring objects the point lies right of
     * and taking objects starting right of the point only when nearer in straight-line distance.
     * Reads element 0 first, so the list must not be empty.
     */
    public int findNearestIndex(float px, float py, boolean start) {
        TextObject first = textObjects.get(0);
        if (py >= (first.getYMin() * scale) && py <= (first.getYMax() * scale)) {
            if (px >= (first.getXMin() * scale) && px <= (first.getXMax() * scale)) {
                if (start) {
                    startObjIndex = 0;
                } else {
                    endObjIndex = 0;
                }
                return 0;
            }
        }
        // Object 0 is the starting candidate; its corner offsets seed dx, dy and distance.
        int index = 0;
        // 与文字块左下角的距离
        float dx = (float) (px - first.getXMin() * scale);
        float dy = (float) (py - first.getYMax() * scale);
        double distance = Math.sqrt(dx * dx + dy * dy);
        for (int i = 1; i < textObjects.size(); i++) {
            TextObject obj = textObjects.get(i);
            if (py >= (obj.getYMin() * scale) && py <= (obj.getYMax() * scale)) {
                if (px >= (obj.getXMin() * scale) && px <= (obj.getXMax() * scale)) {
                    index = i;
                    break;
                }
            }
            float ox = (float) (px - obj.getXMin() * scale);
            float oy = (float) (py - obj.getYMax() * scale);
            // Both offsets negative means the point is left of the object's left edge and above
            // its bottom edge.
            if (ox < 0 && oy < 0) {
                continue;
            }
            // While the point is right of the best candidate's left edge, objects starting right
            // of the point are skipped; while it is below the best candidate's bottom edge,
            // objects whose bottom is below the point are skipped.
            if (dx > 0 && ox < 0) {
                continue;
            }
            if (dy > 0 && oy < 0) {
                continue;
            }
            // 优先选择x轴上近的
            if ((ox > 0 && dx < 0) ||
                    ((oy > 0 && dy < 0)) ||
                    ((ox > 0 && (ox < dx || Math.abs(oy) < Math.abs(dy))))) {
                dx = ox;
                dy = oy;
                index = i;
                continue;
            }
            // Remaining objects starting right of the point replace the best only when closer in
            // straight-line distance to their bottom-left corner.
            if (ox < 0) {
                double temp = Math.sqrt(ox * ox + oy * oy);
                if (temp < distance) {
                    distance = temp;
                    dx = ox;
                    dy = oy;
                    index = i;
                }
            }
        }
        if (start) {
            startObjIndex = index;
            return index;
        } else {
            endObjIndex = index;
            return index;
        }
    }

    /**
     * Binary-searches the object's character positions for the span containing coord (view
     * pixels), returns its index and sets the start or end offset to the position just after it. A
     * coord outside the object sets that offset to the first or last character and returns -1; an
     * empty list or no matching span sets both offsets to -1.
     */
    private int charIndexAt(TextObject textObject, float coord, boolean isHorizontal, boolean start) {
        // For rotations 2 and 3 characters run against the axis, so each span is read end-first
        // and the search directions flip.
        boolean left2Right = textObject.getRot() == 0 || textObject.getRot() == 1;
        double min, max;
        if (isHorizontal) {
            min = textObject.getXMin();
            max = textObject.getXMax();
        } else {
            min = textObject.getYMin();
            max = textObject.getYMax();
        }
        if (coord < (min * scale)) {
            if (start) {
                startCharIndex = 0;
            } else {
                endCharIndex = 0;
            }
            return -1;
        } else if (coord > (max * scale)) {
            if (start) {
                startCharIndex = textObject.getCharsPosition().size() - 1;
            } else {
                endCharIndex = textObject.getCharsPosition().size() - 1;
            }
            return -1;
        }
        List<CharPosition> positions = textObject.getCharsPosition();
        if (positions.isEmpty()) {
            startCharIndex = -1;
            endCharIndex = -1;
            return -1;
        }
        int low = 0;
        int high = positions.size() - 1;
        while (low <= high) {
            // Written this way the midpoint cannot overflow int as low plus high could.
            int mid = (high - low) / 2 + low;
            CharPosition pos = positions.get(mid);
            double c1 = left2Right ? pos.getStart() : pos.getEnd();
            double c2 = left2Right ? pos.getEnd() : pos.getStart();
            // Example, left-to-right text at scale 1 with spans 0-10, 10-20, 20-30 and coord 25:
            // mid 1 ends at 20, below coord, so low becomes 2; mid 2 contains 25, returns 2 and
            // stores offset 3.
            if (c1 * scale > coord) {
                if (left2Right) {
                    high = mid - 1;
                } else {
                    low = mid + 1;
                }
            } else if (c2 * scale < coord) {
                if (left2Right) {
                    low = mid + 1;
                } else {
                    high = mid - 1;
                }
            } else {
                if (start) {
                    startCharIndex = (mid + 1);
                    return mid;
                } else {
                    endCharIndex = (mid + 1);
                    return mid;
                }
            }
        }
        startCharIndex = -1;
        endCharIndex = -1;
        return -1;
    }

    /**
     * Activates the selection in the object chosen by findTextAt with fresh handle paths. If a
     * character lies under the point, its two edges become the handle positions and its offset
     * range the selected range. Otherwise the start is the touch point and the end sits 2.1 handle
     * half-widths further on; for example half-width 10, point x 200 and scale 2 give start 100
     * and end 110.5.
     */
    public void beginSelection(float x, float y) {
        active = true;
        startHandlePath = new Path();
        endHandlePath = new Path();
        TextObject obj = textObjects.get(startObjIndex);
        boolean isHorizontal = obj.getRot() == 0 || obj.getRot() == 2;
        float h = isHorizontal ? x : y;
        int index = charIndexAt(obj, h, isHorizontal, true);
        float hp1;
        float hp2;
        if (index >= 0) {
            hp1 = (float) obj.getCharsPosition().get(index).getStart();
            hp2 = (float) obj.getCharsPosition().get(index).getEnd();
            startCharIndex = index;
            endCharIndex = (startCharIndex + 1);
        } else {
            hp1 = isHorizontal ? x / scale : y / scale;
            if (isHorizontal) {
                hp2 = (x + handleSize.x * 2.1f) / scale;
            } else {
                hp2 = (y + handleSize.x * 2.1f) / scale;
            }
        }
        if (isHorizontal) {
            startX = hp1;
            endX = hp2;
        } else {
            startY = hp1;
            endY = hp2;
        }
        invalidate();
    }

    /**
     * Copies getSelectedText to the system clipboard as a plain-text clip and shows a success
     * toast; nothing happens when the service lookup returns null. The service name and clip label
     * come from the decoding helpers.
     */
    public void copySelectedText() {
        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(LoginStringDecoder.ResendTimeoutEvent.unscrambleText(""));
        if (cmb != null) {
            String selectedText = getSelectedText();
            cmb.setPrimaryClip(ClipData.newPlainText(ActivityResult.decodeString(""), selectedText));
            ToastUtils.showToast(getContext(), R.string.clip_text_succeed);
        }
    }

    /**
     * Builds the selected string from object content and the character offsets: within one object
     * it is the substring between the two offsets in either order; across objects it is the tail
     * of the lower-indexed object, every object in between whole, and the head of the
     * higher-indexed one.
     */
    private String getSelectedText() {
        StringBuilder sb = new StringBuilder();
        // An offset of -1 from a failed character match is read as 0 and stays 0 afterwards.
        if (startCharIndex == -1) {
            startCharIndex = 0;
        }
        if (endCharIndex == -1) {
            endCharIndex = 0;
        }
        if (startObjIndex == endObjIndex) {
            TextObject obj = textObjects.get(startObjIndex);
            // Example: offsets 7 and 3 in the content "highlighted" take substring 3 to 7, "hlig".
            int startIndex = Math.min(startCharIndex, endCharIndex);
            int endIndex = Math.max(startCharIndex, endCharIndex);
            String str = obj.getContent().substring(startIndex, endIndex);
            sb.append(str);
            return sb.toString();
        }

        int prev_index = startObjIndex;
        int next_index = endObjIndex;

        int prev_index_start = startCharIndex;
        int prev_index_end = endCharIndex;

        // When the start object comes later in the list, the offsets swap along with the objects
        // so the tail and head are cut at matching ends.
        if (startObjIndex >= endObjIndex) {
            prev_index = endObjIndex;
            next_index = startObjIndex;

            prev_index_start = endCharIndex;
            prev_index_end = startCharIndex;
        }
        TextObject prevObj = textObjects.get(prev_index);
        String str = prevObj.getContent().substring(prev_index_start);
        sb.append(str);
        for (int i = prev_index + 1; i < next_index; i++) {
            sb.append(textObjects.get(i).getContent());
        }
        TextObject nextObj = textObjects.get(next_index);
        str = nextObj.getContent().substring(0, prev_index_end);
        sb.append(str);
        return sb.toString();
    }

    /**
     * Records the current selection as a level-1 mark and hands the listener the page number and
     * the live marks list; the mark keeps only the X handle coordinates as its positions.
     */
    public void addHighlight() {
        LinkInfo item = new LinkInfo(startObjIndex, endObjIndex, startX, endX, 1);
        marks.add(item);
        if (listener != null) {
            listener.onHighlightAdded(page, marks);
        }
        invalidate();
    }

    /**
     * Level 2 marks draw as lines along the text's bottom edge; the listener is not told of them.
     */
    public void addUnderline() {
        LinkInfo item = new LinkInfo(startObjIndex, endObjIndex, startX, endX, 2);
        marks.add(item);
        invalidate();
    }

    /**
     * Level 3 marks draw through the text's vertical middle; the listener is not told of them
     * either.
     */
    public void addStrikethrough() {
        LinkInfo item = new LinkInfo(startObjIndex, endObjIndex, startX, endX, 3);
        marks.add(item);
        invalidate();
    }

    /**
     * Ends the selection: stops drawing handles and selection, empties the handle paths and touch
     * regions so ACTION_DOWN no longer hits them, and sets both object indices to -1; saved marks
     * stay. dragPath refers to one of the handle paths, so resetting it clears that same path
     * again.
     */
    public void reset() {
        active = false;
        if (startHandlePath != null) {
            startHandlePath.reset();
        }
        if (endHandlePath != null) {
            endHandlePath.reset();
        }
        if (dragPath != null) {
            dragPath.reset();
        }
        if (startHandleRegion != null) {
            startHandleRegion.setEmpty();
        }
        if (endHandleRegion != null) {
            endHandleRegion.setEmpty();
        }
        startObjIndex = -1;
        endObjIndex = -1;
        invalidate();
    }
}
