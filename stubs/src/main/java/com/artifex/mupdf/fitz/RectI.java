/*
 * Stand-in for the MuPDF "fitz" renderer (com.artifex.mupdf.fitz), which no registry serves.
 * A renderer is not rebuilt here: this plain stand-in lets the project's PDF code run.
 */
package com.artifex.mupdf.fitz;

public class RectI {
    public int x0, y0, x1, y1;

    public RectI(Rect r) {
        x0 = (int) Math.floor(r.x0);
        y0 = (int) Math.floor(r.y0);
        x1 = (int) Math.ceil(r.x1);
        y1 = (int) Math.ceil(r.y1);
    }
}
