package com.tencent.mttreader;

import java.util.ArrayList;
import java.util.List;

/** One laid-out line of a page: elements [start, end) at xPositions, with its margins. */
public class PageLine {
    public int start;
    public int end;
    public float height;
    public float marginTop;
    public float marginBottom;
    public final List<Float> xPositions = new ArrayList<Float>();
}
