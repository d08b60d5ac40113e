package com.tencent.mtt.external.reader;

import android.graphics.Bitmap;

/** Draws an embedded component (picture, formula) of a record for a range of it. */
public interface ComponentPainter {
    void setOffset(int start, int end);

    Bitmap getBitmap();

    boolean hitTest(int x, int y, int max, int rotation);
}
