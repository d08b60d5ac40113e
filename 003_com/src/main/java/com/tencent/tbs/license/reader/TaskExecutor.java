package com.tencent.tbs.license.reader;

/**
 * A deferred call: a handler and up to three arguments, run later through a TaskRunnable, which
 * reads them when it runs.
 */
public class TaskExecutor {
    /** What a TaskExecutor runs. */
    public interface Handler {
        void handle(Object first, Object second, Object third);
    }

    public final Handler handler;
    public Object first;
    public Object second;
    public Object third;

    public TaskExecutor(Handler handler) {
        this.handler = handler;
    }

    public static void dispatch(TaskExecutor executor, Object first, Object second, Object third) {
        executor.handler.handle(first, second, third);
    }
}
