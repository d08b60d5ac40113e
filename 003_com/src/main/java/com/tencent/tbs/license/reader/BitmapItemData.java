package com.tencent.tbs.license.reader;

import android.graphics.Bitmap;

/** The picture of a bitmap item of a record, with the size it is laid out at. */
public class BitmapItemData {
    public final Bitmap bitmap;
    public final int width;
    public final int height;

    public BitmapItemData(Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }
}
