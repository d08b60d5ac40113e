package com.tencent.tbs.license.reader;

/** How a NodeWriter writes: whether empty elements are closed in their start tag. */
public class WriterOptions {
    public boolean useEmptyElementTags = true;
    public boolean escapeText = true;
}
