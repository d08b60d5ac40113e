/*
 * Runs tasks on a pool that shuts itself down when its work runs out and then tells a
 * TerminationListener, so the owner can react once the pool has ended.
 */
package norravio.android.service;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class BoundedTaskExecutor
extends ThreadPoolExecutor {
    private TerminationListener listener;

    BoundedTaskExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit timeUnit, BlockingQueue<Runnable> blockingQueue, TerminationListener terminationListener) {
        // DiscardPolicy silently drops a task that arrives when the queue is full and the pool is
        // at its maximum size, or after shutdown.
        super(corePoolSize, maximumPoolSize, keepAliveTime, timeUnit, blockingQueue, new ThreadPoolExecutor.DiscardPolicy());
        this.listener = terminationListener;
    }

    @Override
    protected void afterExecute(Runnable runnable, Throwable throwable) {
        super.afterExecute(runnable, throwable);
        // getActiveCount still counts the worker that is finishing here, so 1 means no other task
        // is running; shutdown still lets queued tasks run. With a null listener the pool never
        // shuts itself down.
        if (this.getActiveCount() <= 1 && this.listener != null) {
            this.shutdown();
        }
    }

    @Override
    protected void terminated() {
        if (this.listener != null) {
            this.listener.onTerminated();
        }
        super.terminated();
    }
}
