/*
 * Draws a text watermark on a canvas with a paint fixed at construction, rotated about the page
 * centre, then drawn either once at the centre or tiled over the page.
 */
package com.tencent.tbs.license.reader;

import android.graphics.Canvas;
import android.graphics.Paint;

/** A text watermark drawn over pages: once in the middle, or repeated over the whole page. */
public class Watermark {
    public final String text;
    public final int color;
    public final int size;
    public final int rotation;
    public final boolean show;
    public final boolean full;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Watermark(String text, int color, int size, int rotation, boolean show, boolean full) {
        this.text = text;
        this.color = color;
        this.size = size;
        this.rotation = rotation;
        this.show = show;
        this.full = full;
        paint.setColor(color);
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void draw(Canvas canvas, int width, int height) {
        if (!show || text == null) {
            return;
        }
        // save and restore keep the rotation from carrying into later drawing on the same canvas.
        canvas.save();
        canvas.rotate(rotation, width / 2f, height / 2f);
        if (full) {
            // Rows start one text size down and are spaced three sizes apart, so size 20 and
            // height 100 give baselines at 20 and 80.
            for (int y = size; y < height + size; y += size * 3) {
                // The column step is twice the wider of the text and the size, and both loops run
                // one size past the page edges.
                for (int x = 0; x < width + size; x += Math.max(size, (int) paint.measureText(text)) * 2) {
                    canvas.drawText(text, x, y, paint);
                }
            }
        } else {
            canvas.drawText(text, width / 2f, height / 2f, paint);
        }
        canvas.restore();
    }
}
