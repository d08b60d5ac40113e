package com.tencent.tbs.license.reader;

import android.util.Log;

/** A fault found while building a grammar or parsing with it. */
public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }

    /** Logs the fault without throwing it. */
    public void report() {
        Log.w("ParseException", getMessage());
    }
}
