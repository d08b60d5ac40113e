/*
 * Runs reader page work on one low-priority background thread. Callers enqueue split, render and
 * cleanup tasks into a queue bounded at 20. The thread takes the tasks in order and executes each
 * while holding lock, so other threads can use tryAcquireLock to avoid running alongside a task.
 * SplitTask objects are reused through a pool, and two sets stop the same chapter or page start
 * position from being queued twice.
 */
package com.tencent.mttreader.split;

import com.tencent.mttreader.Chapter;
import com.tencent.mttreader.Page;
import com.tencent.mttreader.ReaderCore;
import com.tencent.mttreader.ReaderLogger;
import com.tencent.mttreader.TextPosition;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class PageSplitService implements Runnable {
    private static final String LOG_TAG = "PSS";

    Thread renderThread;

    private ReaderCore host;
    private String threadName;
    private boolean started = false;

    final AtomicBoolean running = new AtomicBoolean(true);
    final ArrayBlockingQueue<PageTask> taskQueue;
    private ArrayBlockingQueue<SplitTask> idleTasks;

    private PageTask currentTask;
    /**
     * Start positions with a render task queued; entries stay after the task runs here and leave
     * only through removeRenderTask or resetTaskSets, as with splitChapterSet for chapter ids.
     */
    private HashSet<TextPosition> renderPosSet = new HashSet<TextPosition>();
    private HashSet<Integer> splitChapterSet = new HashSet<Integer>();

    final ReentrantLock lock = new ReentrantLock();

    /**
     * Non-blocking: returns true if this thread already holds the lock, without adding a hold, or
     * if tryLock gets it now; returns false while the worker is executing a task.
     */
    public boolean tryAcquireLock() {
        if (lock.isHeldByCurrentThread()) {
            return true;
        }

        if (lock.tryLock()) {
            return true;
        }

        return false;
    }

    /**
     * Can be called whether or not tryAcquireLock succeeded; it releases one hold, and only on the
     * owning thread.
     */
    public void unlockIfHeld() {
        if (lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
    }

    public PageSplitService(ReaderCore host, String threadName) {
        this.taskQueue = new ArrayBlockingQueue<PageTask>(20);
        this.idleTasks = new ArrayBlockingQueue<SplitTask>(20);

        // Pre-fills the pool so the first 20 addSplitTask calls need not allocate.
        for(int i = 0; i < 20; ++i) {
            this.idleTasks.offer(new SplitTask());
        }
        this.host = host;
        this.threadName = threadName;
    }

    private void logEvent(String tag, String msg) {
        ReaderCore host = this.host;
        if (host != null) {
            ReaderLogger logger = host.logger;
            if (logger != null) {
                logger.log(tag, msg);
            }
        }
    }

    public void start() {
        // started is never reset, so calling start again, even after stop, creates no second
        // thread.
        if (!started) {
            this.started = true;
            this.running.set(true);

            this.renderThread = new Thread(this, this.threadName);
            // Priority 2, one above the minimum, so this work runs below normal-priority threads.
            this.renderThread.setPriority(Thread.MIN_PRIORITY + 1);
            this.renderThread.start();
            logEvent(LOG_TAG, "ReaderService started");
        }
    }

    public void stop() {
        logEvent(LOG_TAG, "PageSplitService stop");
        running.set(false);
        // The worker may be blocked in take(); this task wakes it, and with running false and host
        // null the loop exits.
        taskQueue.add(new StopTask());
        host = null;
    }

    public void cancelCurrentTask() {
        PageTask task = currentTask;
        if (task != null) {
            task.cancel();
        }
    }

    public void run() {
        try {
            while (running.get()) {
                currentTask = taskQueue.take();
                if (host == null || currentTask == null) continue;
                if (currentTask instanceof StopTask) break;
                try {
                    lock.lock();
                    currentTask.execute();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                finally {
                    // Each SplitTask goes back to the pool after release, whether it finished, was
                    // cancelled or threw.
                    if (currentTask != null) {
                        currentTask.release();
                        if (currentTask instanceof SplitTask)
                            idleTasks.offer((SplitTask)currentTask);
                    }
                    currentTask = null;
                    lock.unlock();
                }
            }
        }
        catch (Throwable e) {
            logEvent(LOG_TAG, Thread.currentThread().getName() + ": ReaderService service executor failed: " + e.getMessage());
            e.printStackTrace();
        }
        finally {
            // Tasks still queued when the loop ends are dropped without release or pooling.
            taskQueue.clear();
        }

    }

    public void cancelCurrentTasks() {
        logEvent(LOG_TAG, "cancleQueue");
        ArrayList<PageTask> list = new ArrayList<PageTask>();
        // Removes only waiting tasks; the running task continues, and the dedup sets keep their
        // entries.
        taskQueue.drainTo(list);
        for (PageTask task : list) {
            if (task instanceof SplitTask)
            idleTasks.offer((SplitTask) task);
        }
    }

    public void addCleanupTask() {
        CleanupTask t = new CleanupTask();
        t.setHost(host);
        try {
            // The duplicate check relies on CleanupTask.equals against both the queued tasks and
            // the running one.
            if (!taskQueue.contains(t) && (currentTask == null || !currentTask.equals(t))) {
                taskQueue.offer(t);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void addSplitTask(int cid, TextPosition startPos) {
        ReaderCore host = this.host;
        if (host == null) return;

        // Accepts ids 1 to getChapterCount() - 1: with 5 chapters, ids 1 to 4 pass, while 0 or 5
        // return.
        if (cid < 1 || cid > host.getChapterCount() - 1) {
            return;
        }

        Chapter chapter = this.host.getChapter(cid);
        if (chapter != null) {
            if (chapter.splitFinished) {
                return;
            }
        }

        SplitTask t = idleTasks.poll();
        if (t == null)
            t = new SplitTask();

        t.setHost(this.host);
        t.setChapterId(cid);
        t.setPosition(startPos);
        logEvent(LOG_TAG, "add Splited Task chapterId:" + cid + ", t:" + t);
        try {
            if (!splitChapterSet.contains(cid)) {
                logEvent(LOG_TAG, "real addTask chapterId:" + cid);
                splitChapterSet.add(cid);
                // A full queue of 20 drops the request, undoing the set entry and returning the
                // task to the pool, so the chapter can be queued later.
                if (!taskQueue.offer(t)) {
                    splitChapterSet.remove(cid);
                    idleTasks.offer(t);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void removeSplitTask(int cid) {
        logEvent(LOG_TAG, "clear SplitTask id:" + cid);
        splitChapterSet.remove(cid);
    }

    public void removeRenderTask(TextPosition startPos) {
        logEvent(LOG_TAG, "clear RenderTask pos:" + startPos);
        renderPosSet.remove(startPos);
    }

    public void addRenderTask(Page page) {
        RenderTask remoteRenderTask = new RenderTask();
        remoteRenderTask.setHost(host);
        remoteRenderTask.setPage(page);
        logEvent(LOG_TAG, "addRenderTask startPos:" + page.getStartPos() +", pageId:" + page.pageId);
        try {
            // Deduplicated by page start position, which relies on TextPosition's equals and
            // hashCode.
            if (!renderPosSet.contains(page.getStartPos())) {
                renderPosSet.add(page.getStartPos());
                logEvent(LOG_TAG, "real addRenderTask startPos:" + page.getStartPos() +", pageId:" + page.pageId);
                if (!taskQueue.offer(remoteRenderTask)) {
                    renderPosSet.remove(page.getStartPos());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears both dedup sets without touching queued tasks, so every chapter and page can be
     * queued again.
     */
    public void resetTaskSets() {
        splitChapterSet.clear();
        renderPosSet.clear();
    }
}
