package com.tencent.tbs.license.reader;

/**
 * A job of a TaskQueue. The callback hears event EVENT_START before execute and, when the task
 * set reportResult, EVENT_DONE after it.
 */
public abstract class Task {
    public static final int EVENT_START = 1;
    public static final int EVENT_DONE = 2;

    /** Told of a task's start and end. */
    public interface TaskCallback {
        int onTaskEvent(int event, Task task);
    }

    protected boolean reportResult;
    public TaskCallback callback;

    protected abstract void execute();
}
