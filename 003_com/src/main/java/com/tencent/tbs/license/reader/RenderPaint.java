package com.tencent.tbs.license.reader;

import android.graphics.Bitmap;
import android.graphics.Paint;

/** A paint that also owns the bitmap a page is drawn into, at a set size. */
public class RenderPaint extends Paint {
    public enum Mode {
        NONE, THUMBNAIL, HIGH_QUALITY
    }

    protected int width;
    protected int height;
    protected Mode mode = Mode.NONE;
    protected Bitmap bitmap;

    public RenderPaint() {
        super(Paint.ANTI_ALIAS_FLAG);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /** Makes a white bitmap of the set size; false when the size is empty. */
    public boolean prepareBitmap() {
        if (width <= 0 || height <= 0) {
            return false;
        }
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffffffff);
        return true;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
