package com.tencent.tbs.license.reader;

/** The position of a reader walking a parsed XML document; selector steps test the node at it. */
public class XmlPullReader {
    private ContentSource current;

    public ContentSource getCurrent() {
        return current;
    }

    public void moveTo(ContentSource node) {
        current = node;
    }
}
