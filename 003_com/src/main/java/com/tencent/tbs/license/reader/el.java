package com.tencent.tbs.license.reader;

/** Result codes of the spreadsheet reader, reported with action 19; c() tells an error. */
public final class el {
    /** Opened. */
    public static final el a = new el("OK", 0);
    /** Still opening; the result follows later. */
    public static final el q = new el("PENDING", 1);
    /** The file is missing or empty. */
    public static final el s = new el("FILE_NOT_FOUND", 2001);
    /** The file is not a workbook this reader opens, or its password check failed. */
    public static final el u = new el("OPEN_FAILED", 2002);
    /** The workbook has no sheet. */
    public static final el w = new el("NO_SHEET", 2003);
    /** An unexpected failure. */
    public static final el n0 = new el("FATAL", 2099);

    private final String name;
    private final int code;

    private el(String name, int code) {
        this.name = name;
        this.code = code;
    }

    public int a() {
        return code;
    }

    /** True for an error. */
    public boolean c() {
        return code >= 2000;
    }

    @Override
    public String toString() {
        return name;
    }
}
