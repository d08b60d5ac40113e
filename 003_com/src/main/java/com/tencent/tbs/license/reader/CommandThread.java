package com.tencent.tbs.license.reader;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The drawing reader's command thread: commands posted here run one at a time, off the UI thread.
 */
public class CommandThread extends HandlerThread {
    private Handler handler;

    public CommandThread(String name) {
        super(name);
    }

    public synchronized Handler getHandler() {
        if (handler == null) {
            if (!isAlive()) {
                start();
            }
            handler = new Handler(getLooper());
        }
        return handler;
    }

    public void post(Runnable r) {
        getHandler().post(r);
    }
}
