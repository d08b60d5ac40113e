package com.tencent.mttreader;

import android.graphics.Paint;

/** Measures text for layout with the reader's paint. */
public class FontManager {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public float measureText(String text) {
        return paint.measureText(text);
    }

    public void setTextSize(float size) {
        paint.setTextSize(size);
    }
}
