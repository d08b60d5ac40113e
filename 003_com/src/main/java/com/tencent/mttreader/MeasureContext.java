package com.tencent.mttreader;

/** The measuring context a ruler element lays out with. */
public class MeasureContext extends FontManager {
}
