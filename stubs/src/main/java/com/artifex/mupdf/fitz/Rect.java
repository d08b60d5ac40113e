/*
 * Stand-in for the MuPDF "fitz" renderer (com.artifex.mupdf.fitz), which no registry serves.
 * A renderer is not rebuilt here: this plain stand-in lets the project's PDF code run.
 */
package com.artifex.mupdf.fitz;

public class Rect {
    public float x0, y0, x1, y1;

    public Rect(float x0, float y0, float x1, float y1) {
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;
    }

    public Rect transform(Matrix m) {
        float ax0 = x0 * m.a + y0 * m.c + m.e, ay0 = x0 * m.b + y0 * m.d + m.f;
        float ax1 = x1 * m.a + y1 * m.c + m.e, ay1 = x1 * m.b + y1 * m.d + m.f;
        x0 = Math.min(ax0, ax1);
        y0 = Math.min(ay0, ay1);
        x1 = Math.max(ax0, ax1);
        y1 = Math.max(ay0, ay1);
        return this;
    }
}
