package com.tencent.mttreader;

/** Text attributes of a document: size, colour, line spacing. */
public class Style {
    public float textSize = 16f;
    public int color = 0xff000000;
    public float lineSpacing = 1.2f;
}
