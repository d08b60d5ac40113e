package com.tencent.tbs.license.reader;

/** Search in a workbook. */
public final class yk1 {
    private yk1() {
    }

    /** Which match to go to: the first of a new search, the next or the previous. */
    public enum a {
        NONE, NEXT, PREV
    }
}
