package com.tencent.tbs.license.reader;

/** Selection handles over the sheet (cell selection by touch). */
public class il {
    public qs1 a;
}
