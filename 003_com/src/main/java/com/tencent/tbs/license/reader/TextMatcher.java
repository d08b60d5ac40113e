package com.tencent.tbs.license.reader;

/** A test on a content node. */
public interface TextMatcher {
    boolean matches(ContentSource source);
}
