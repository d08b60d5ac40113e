/*
 * Runnable that, when run, passes its TaskExecutor and that executor's first, second and third
 * fields to the static TaskExecutor.dispatch.
 */
package com.tencent.tbs.license.reader;

public final class TaskRunnable implements Runnable {
    public final TaskExecutor target;

    @Override
    public final void run() {
        TaskExecutor executor = this.target;
        TaskExecutor.dispatch(executor, executor.first, executor.second, executor.third);
    }

    public TaskRunnable(TaskExecutor executor) {
        this.target = executor;
    }
}
