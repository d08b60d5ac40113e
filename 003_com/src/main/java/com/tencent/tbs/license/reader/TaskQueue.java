package com.tencent.tbs.license.reader;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.ArrayList;
import java.util.List;

/** Runs tasks one after another on a background thread; their callbacks run on the UI thread. */
public class TaskQueue {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Future<?>> pending = new ArrayList<Future<?>>();

    public synchronized void addTask(final Task task) {
        for (int i = pending.size() - 1; i >= 0; i--) {
            if (pending.get(i).isDone()) {
                pending.remove(i);
            }
        }
        pending.add(executor.submit(() -> {
            notify(Task.EVENT_START, task);
            task.execute();
            if (task.reportResult) {
                notify(Task.EVENT_DONE, task);
            }
        }));
    }

    private void notify(final int event, final Task task) {
        final Task.TaskCallback cb = task.callback;
        if (cb != null) {
            main.post(() -> cb.onTaskEvent(event, task));
        }
    }

    /** Drops the tasks not yet run and the callbacks not yet delivered. */
    public synchronized void clear() {
        for (Future<?> f : pending) {
            f.cancel(false);
        }
        pending.clear();
        main.removeCallbacksAndMessages(null);
    }
}
