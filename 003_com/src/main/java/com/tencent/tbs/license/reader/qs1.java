package com.tencent.tbs.license.reader;

/** A selected cell: sheet e, position, style index f, text g, link i, formula j (k: has one). */
public class qs1 {
    public int e;
    public int f;
    public String g;
    public String i;
    public String j;
    public boolean k;
    private final int row;
    private final int col;

    public qs1(int sheet, int row, int col, String text) {
        this.e = sheet;
        this.row = row;
        this.col = col;
        this.g = text;
    }

    /** Row. */
    public int c() {
        return row;
    }

    /** Column. */
    public int b() {
        return col;
    }
}
