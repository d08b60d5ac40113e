package com.tencent.tbs.license.reader;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Runs work on the UI thread, or on the drawing reader's background executor. */
public final class UiThreadHelper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Executor executor;

    private UiThreadHelper() {
    }

    /** Runs r at once when called on the UI thread, else posts it there. */
    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static synchronized Executor getExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }
}
