package com.tencent.tbs.license.reader;

/** The test of one selector step on the node the pull reader stands on. */
public interface NodeMatcher {
    void setCount(int count);

    boolean usesPosition();

    int positionOf(XmlPullReader node);

    boolean matches(XmlPullReader node);

    void reset(XmlPullReader node);

    void setIndex(int index);

    boolean isComplete();

    void setStart(int start);
}
