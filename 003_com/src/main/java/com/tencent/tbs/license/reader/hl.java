package com.tencent.tbs.license.reader;

import android.util.Log;

/** The spreadsheet reader's debug log. */
public final class hl {
    private hl() {
    }

    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }
}
