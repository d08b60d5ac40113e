package com.tencent.tbs.license.reader;

import android.util.Log;

/** Helpers of the generated parser: the end-of-input symbol and its messages. */
public final class ParserUtils {
    private ParserUtils() {
    }

    public static ParseResult createSentinel() {
        return new ParseResult(0, null);
    }

    public static void cleanup() {
    }

    public static void printMessage(String msg) {
        Log.w("Parser", msg);
    }
}
