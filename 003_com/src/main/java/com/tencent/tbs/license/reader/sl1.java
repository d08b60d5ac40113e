package com.tencent.tbs.license.reader;

import android.graphics.Bitmap;

/** Renders a sheet area to a bitmap for the host. */
public interface sl1 {
    Bitmap a(int sheet, int width, int height);
}
