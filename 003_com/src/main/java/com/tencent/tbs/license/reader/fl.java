package com.tencent.tbs.license.reader;

/** A spreadsheet failure carrying its result code. */
public class fl extends Exception {
    public final el a;

    public fl(el code, String message) {
        super(message);
        this.a = code;
    }
}
