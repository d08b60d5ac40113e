/*
 * Passes each LogAdapter level straight to the matching android.util.Log call, with the same tag
 * and message and no filtering.
 */
package com.tencent.tbs.license.reader;

import android.util.Log;

import com.tencent.mtt.oda.api.LogAdapter;

/** The drawing reader's own log: logcat. */
public class DefaultLogAdapter implements LogAdapter {
    @Override
    public void d(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void e(String tag, String message) {
        // No throwable is passed, so no stack trace is logged.
        Log.e(tag, message);
    }

    @Override
    public void i(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public void v(String tag, String message) {
        Log.v(tag, message);
    }

    @Override
    public void w(String tag, String message) {
        Log.w(tag, message);
    }
}
