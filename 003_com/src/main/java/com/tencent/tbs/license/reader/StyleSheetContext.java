package com.tencent.tbs.license.reader;

/** What relative CSS sizes refer to: the base font size in pixels. */
public class StyleSheetContext {
    public float baseFontSize = 16f;
}
