/*
 * Draws a grid of cells whose size is the fixed cell size times the screen density and the zoom,
 * fills each cell with the workbook's text starting at firstRow and firstCol, and draws the
 * watermark last. The view's onDraw and render both go through drawSheet. Render briefly switches
 * the workbook's active sheet and the scroll position to draw another sheet into a bitmap, then
 * puts both back. A size set through d takes the place of the view's own size, and topOffset moves
 * the grid down to leave space above it.
 */
package com.tencent.tbs.license.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

/**
 * The sheet view: draws the shown sheet's grid and cell texts from a scroll position, at a zoom,
 * with the watermark on top.
 */
public class km1 extends View {
    static final int CELL_WIDTH = 80;
    static final int CELL_HEIGHT = 24;

    private final ik1 workbook;
    private final float density;
    private final Paint grid = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float zoom = 1f;
    private float topOffset;
    private int firstRow;
    private int firstCol;
    private int viewWidth;
    private int viewHeight;
    private qj1 watermark;

    public km1(Context context, ik1 workbook, float scale) {
        super(context);
        this.workbook = workbook;
        // A scale of zero or less falls back to 1 so cell sizes stay positive; at 2.75 a cell is
        // 220 by 66 pixels at zoom 1.
        this.density = scale <= 0 ? 1f : scale;
        grid.setColor(Color.LTGRAY);
        text.setColor(Color.BLACK);
    }

    private float cellW() {
        return CELL_WIDTH * density * zoom;
    }

    private float cellH() {
        return CELL_HEIGHT * density * zoom;
    }

    public void d(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        invalidate();
    }

    public void setTopOffset(float offset) {
        topOffset = offset;
        invalidate();
    }

    public void zoom(float factor) {
        // Zoom factors multiply and the result is clamped to 0.25 to 4, so applying 2 three times
        // from 1 gives 4, not 8.
        zoom = Math.max(0.25f, Math.min(4f, zoom * factor));
        invalidate();
    }

    /** Scrolls so that the cell is the first one shown. */
    public void showCell(int row, int col) {
        // Negative positions clamp to 0, so cell lookups never get a negative row or column.
        firstRow = Math.max(0, row);
        firstCol = Math.max(0, col);
        invalidate();
    }

    public int getFirstRow() {
        return firstRow;
    }

    public int getFirstCol() {
        return firstCol;
    }

    /** Action 319: go to the cell of "row" and "col". */
    public void b(Bundle args) {
        // A missing key keeps the current value, so a bundle holding only "row" scrolls vertically
        // only.
        showCell(args.getInt("row", firstRow), args.getInt("col", firstCol));
    }

    public void setWatermark(qj1 watermark) {
        this.watermark = watermark;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A size from d wins over the laid-out size; zero or less means use the view's own.
        int w = viewWidth > 0 ? viewWidth : getWidth();
        int h = viewHeight > 0 ? viewHeight : getHeight();
        drawSheet(canvas, w, h, 1f);
    }

    private void drawSheet(Canvas canvas, int w, int h, float scale) {
        float cw = cellW() * scale;
        float ch = cellH() * scale;
        // Text is 60% of the row height, and its baseline sits at 75% of the cell height.
        text.setTextSize(ch * 0.6f);
        canvas.drawColor(Color.WHITE);
        // With h 1920, topOffset 0 and ch 66, ceil(29.09) gives 30 rows. The outer loop also runs
        // at r == rows to draw the bottom line, and the inner condition skips text on that pass.
        int rows = (int) Math.ceil((h - topOffset) / ch);
        int cols = (int) Math.ceil(w / cw);
        for (int r = 0; r <= rows; r++) {
            float y = topOffset + r * ch;
            canvas.drawLine(0, y, w, y, grid);
            for (int c = 0; c < cols && r < rows; c++) {
                String v = workbook.cell(firstRow + r, firstCol + c);
                if (v != null) {
                    canvas.save();
                    // The clip keeps long text inside its cell, and save/restore lifts the clip
                    // again before the next cell.
                    canvas.clipRect(c * cw, y, (c + 1) * cw, y + ch);
                    canvas.drawText(v, c * cw + 4, y + ch * 0.75f, text);
                    canvas.restore();
                }
            }
        }
        // cols + 1 vertical lines, from topOffset to the bottom, close the right edge of the last
        // column.
        for (int c = 0; c <= cols; c++) {
            canvas.drawLine(c * cw, topOffset, c * cw, h, grid);
        }
        if (watermark != null) {
            watermark.draw(canvas, w, h);
        }
    }

    /** The given sheet drawn into a bitmap, from its first cell. */
    public Bitmap render(int sheet, int width, int height, float scale) {
        // The shown sheet and scroll position are saved here and restored after drawing, so the
        // on-screen view is left as it was; scale further multiplies the cell size.
        int shown = workbook.active;
        int row = firstRow;
        int col = firstCol;
        workbook.active = sheet;
        firstRow = 0;
        firstCol = 0;
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawSheet(new Canvas(bmp), width, height, scale);
        workbook.active = shown;
        firstRow = row;
        firstCol = col;
        return bmp;
    }

    /**
     * No invalidate here; the watermark disappears at the next redraw.
     */
    public void g() {
        watermark = null;
    }
}
