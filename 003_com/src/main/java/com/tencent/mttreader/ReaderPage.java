package com.tencent.mttreader;

import java.util.ArrayList;
import java.util.List;

/** A laid-out page: its elements and the lines placing them. */
public class ReaderPage {
    private ReaderElement[] elements = new ReaderElement[0];
    private final List<PageLine> lines = new ArrayList<PageLine>();

    public ReaderElement[] getElements() {
        return elements;
    }

    public void setElements(ReaderElement[] elements) {
        this.elements = elements;
    }

    public List<PageLine> getLines() {
        return lines;
    }

    /** Drops the layout; the page is laid out again when shown. */
    public void recycle() {
        lines.clear();
    }
}
