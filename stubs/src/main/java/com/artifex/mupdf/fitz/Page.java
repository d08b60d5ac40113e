/*
 * Stand-in for the MuPDF "fitz" renderer (com.artifex.mupdf.fitz), which no registry serves.
 * A renderer is not rebuilt here: this plain stand-in lets the project's PDF code run.
 */
package com.artifex.mupdf.fitz;

public class Page {
    private final Rect bounds;

    Page(Rect bounds) {
        this.bounds = bounds;
    }

    /** A new rect each call, as callers transform it in place. */
    public Rect getBounds() {
        return new Rect(bounds.x0, bounds.y0, bounds.x1, bounds.y1);
    }

    public DisplayList toDisplayList() {
        return new DisplayList();
    }

    public void destroy() {
    }
}
