/*
 * Stand-in for the MuPDF "fitz" renderer (com.artifex.mupdf.fitz), which no registry serves.
 * A renderer is not rebuilt here: this plain stand-in lets the project's PDF code run.
 */
package com.artifex.mupdf.fitz;

/** Draws nothing but the blank page: the device clears its patch. */
public class DisplayList {
    public void run(Device dev, Matrix ctm, Cookie cookie) {
    }

    public void destroy() {
    }
}
