/*
 * Records every callbackAction from a plug-in in a list, adding under the object's lock. find
 * returns the earliest matching call, and await polls for one while draining the main looper
 * between looks, so reports posted to the main thread by background work get delivered.
 * openBookFailed sets a volatile flag, and the other callbacks are ignored.
 */
package com.tencent.mtt.external.reader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** The host's side of a reader plug-in in tests: records what the plug-in reports. */
public class RecordingListener implements IReaderCallbackListener {
    public static class Call {
        public final int action;
        public final Object arg1;
        public final Object arg2;

        Call(int action, Object arg1, Object arg2) {
            this.action = action;
            this.arg1 = arg1;
            this.arg2 = arg2;
        }
    }

    /**
     * Public so tests can clear it between steps; that is needed because find would otherwise keep
     * returning an older call for the same action.
     */
    public final List<Call> calls = new ArrayList<Call>();
    public volatile boolean openFailed;

    @Override
    public synchronized void callbackAction(int action, Object arg1, Object arg2) {
        calls.add(new Call(action, arg1, arg2));
    }

    public synchronized Call find(int action) {
        for (Call c : calls) {
            if (c.action == action) {
                return c;
            }
        }
        return null;
    }

    /** Runs the main looper until the plug-in has reported action (background work included). */
    public Call await(int action) throws InterruptedException {
        // Up to 500 tries 10 ms apart, about five seconds plus looper time, before giving up with
        // null.
        for (int i = 0; i < 500; i++) {
            // Runs the main-looper tasks that are due, so callbacks a plug-in posted there reach
            // callbackAction.
            shadowOf(Looper.getMainLooper()).idle();
            Call c = find(action);
            if (c != null) {
                return c;
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Override
    public void onSingleTap(int x, int y) {
    }

    @Override
    public void onScrollBegin(float position) {
    }

    @Override
    public void onScroll(float position) {
    }

    @Override
    public void onScrollEnd(float position) {
    }

    @Override
    public void onScaleBegin(float scale) {
    }

    @Override
    public void onScaleEnd(float scale) {
    }

    @Override
    public void openBookFailed() {
        openFailed = true;
    }
}
