package com.tencent.tbs.license.reader;

/** Cell styles of a workbook. */
public final class hl1 {
    private hl1() {
    }

    /** A font: size y2, colour D2, bold x, strike y, italic y1, underline x1. */
    public static class i {
        public float y2 = 11f;
        public int D2 = 0xff000000;
        public boolean x;
        public boolean y;
        public boolean y1;
        public boolean x1;
    }
}
