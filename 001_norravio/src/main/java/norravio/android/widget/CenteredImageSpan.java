/*
 * Draws an image span so the drawable is centered on the vertical middle of the surrounding text
 * instead of sitting on the baseline. getSize reports the drawable's width and, when metrics are
 * requested, stretches the line's ascent and descent around the font's center. draw translates the
 * canvas to that same center. Both methods read getBounds, so the drawable needs its bounds set
 * before layout.
 */
package norravio.android.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;
            int centerY = fmPaint.ascent + fontHeight / 2;

            // Example: ascent -40 and descent 10 give a height of 50 and a centerY of -15. A
            // 60-pixel drawable then yields ascent and top -45, and descent and bottom 15.
            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;
        }

        return rect.right;
    }

    public void draw(android.graphics.Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int bottom, int y,
                     Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        canvas.save();
        // Moves from baseline y to the font's middle, then up by half the drawable. With y 100,
        // ascent -40, descent 10 and bounds bottom 60, the drawable's top lands at 55.
        canvas.translate(x, y + (fmPaint.ascent + fmPaint.descent) / 2 - b.getBounds().bottom / 2);
        b.draw(canvas);
        canvas.restore();
    }
}
