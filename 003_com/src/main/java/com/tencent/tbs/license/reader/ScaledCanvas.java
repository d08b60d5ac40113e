package com.tencent.tbs.license.reader;

import android.graphics.Canvas;

/** A canvas that remembers the scale from slide units to bitmap pixels. */
public class ScaledCanvas extends Canvas {
    public float scaleX = 1f;
    public float scaleY = 1f;
    public final RenderPaint paint;

    public ScaledCanvas(RenderPaint paint) {
        this.paint = paint;
    }
}
