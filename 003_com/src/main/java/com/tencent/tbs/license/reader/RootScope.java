package com.tencent.tbs.license.reader;

/** The top of a selector tree. */
public class RootScope {
    public boolean limitReached;
}
