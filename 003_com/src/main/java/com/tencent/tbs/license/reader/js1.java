package com.tencent.tbs.license.reader;

import android.os.Bundle;

/** A change the host asks of the workbook: revert edits, apply a cell edit, or save. */
public class js1 {
    public enum a {
        HANDLE_REVERT, HANDLE_MODIFICATION, SAVE_FILE
    }

    public final ik1 b;
    public final Bundle c;
    public final a d;

    public js1(ik1 workbook, Bundle args, a type) {
        this.b = workbook;
        this.c = args;
        this.d = type;
    }
}
