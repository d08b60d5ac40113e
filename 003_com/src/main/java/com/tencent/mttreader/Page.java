package com.tencent.mttreader;

import java.util.ArrayList;
import java.util.List;

/** One page of a chapter: the span it covers and, once laid out, its lines. */
public class Page extends Span {
    private static int nextId;

    public final int pageId;
    public final List<String> lines = new ArrayList<String>();

    public Page() {
        synchronized (Page.class) {
            pageId = nextId++;
        }
    }

    public TextPosition getStartPos() {
        return getStart();
    }
}
