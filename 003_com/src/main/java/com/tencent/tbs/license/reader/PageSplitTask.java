/*
 * Lays out the pages of one chapter of a ReaderEngine a batch at a time, appending each Page to
 * the chapter record's spans. doTask resumes from the end of the last stored page and lays out at
 * most maxSplitsPerTask pages, or without a limit when the engine's splitWholeChapter is set. It
 * then reports onSplitComplete or onSplitFailed to the engine. setReader and setTaskId must come
 * before doTask. A pending position is jumped to once the split has passed it.
 */
package com.tencent.tbs.license.reader;

import com.tencent.mttreader.ContentRecord;
import com.tencent.mttreader.Page;
import com.tencent.mttreader.ReaderEngine;
import com.tencent.mttreader.ReaderLogger;
import com.tencent.mttreader.ReaderPosition;

import java.util.concurrent.locks.ReentrantLock;

public class PageSplitTask implements ReaderTask {
    private static final String TAG = "TaskPageSplit";
    private static int maxSplitsPerTask = 10;
    private ReaderEngine reader;
    private ReaderPosition pendingPos;
    private boolean cancelled;
    private ReentrantLock lock = new ReentrantLock();
    /**
     * taskId is the chapter index; -1 means unassigned, as after clearTask.
     */
    private int taskId = -1;
    private ReaderPosition currentPos = new ReaderPosition();

    public void setTaskId(int id) {
        this.taskId = id;
    }

    @Override
    public void cancel() {
        // The flag is set under the lock, so after cancel returns the loop in doTask adds no
        // further page.
        this.lock.lock();
        this.cancelled = true;
        this.lock.unlock();
        ReaderEngine engine = this.reader;
        if (engine != null) {
            engine.cancelSplit();
        }
    }


    @Override
    public void doTask() {
        // Chapter 0 and indexes past the last chapter are rejected, so only chapters 1 to
        // getChapterCount() - 1 are split.
        if (this.taskId < 1 || this.taskId > this.reader.getChapterCount() - 1) {
            this.reader.onSplitFailed(this.taskId);
            return;
        }
        this.cancelled = false;
        logTask(TAG, "splite doTask id:" + this.taskId);
        int splitCounter = 0;
        int maxSplit;
        int max = reader.splitWholeChapter ? Integer.MAX_VALUE : maxSplitsPerTask;
        maxSplit = max;
        ContentRecord rd = this.reader.getChapterRecord(this.taskId);
        ContentRecord rcd = rd;
        // A missing record triggers loadChapter and one retry before the task fails.
        if (rd == null) {
            logTask(TAG, "PageSplitTask get rcd content id:" + this.taskId);
            this.reader.loadChapter(this.taskId, true);
            rd = this.reader.getChapterRecord(this.taskId);
            rcd = rd;
            if (rd == null) {
                logTask(TAG, "PageSplitTask get rcd content failed:" + this.taskId);
                this.reader.onSplitFailed(this.taskId);
                return;
            }
        }
        // A chapter with no pages gets a first page at paragraph 0, offset 0, so there is always a
        // last page to resume from.
        if (rcd.spans.size() == 0) {
            Page p = new Page();
            p.setStart(new ReaderPosition(this.taskId, 0, 0));
            this.reader.layoutPage(p);
            rcd.spans.add(p);
        }

        this.currentPos.set(rcd.spans.lastElement().getEnd());
        // A pending jump is served as soon as the split has reached its position
        if (!cancelled && this.pendingPos != null) {
            if (this.pendingPos.isValid() && this.pendingPos.isBefore(this.currentPos)) {
                if (this.pendingPos.chapter == this.taskId) {
                    this.reader.jumpTo(this.pendingPos);
                }
                this.pendingPos = null;
            }
        }
        logTask(TAG,
                "mPos set to:" + this.currentPos + ", lastElement" + rcd.spans.lastElement().getStart() + ", endPos:"
                        + rcd.spans.lastElement().getEnd());
        // hasPendingItems is set below once the chapter end is reached, so a finished chapter
        // returns here without more layout. A record with hasEndMarker also stops here.
        if (rcd.hasPendingItems || rcd.hasEndMarker) {
            return;
        }
        while (!cancelled && !rcd.isItemEndReached(this.currentPos.paragraph) && splitCounter < maxSplit &&
                this.currentPos.chapter >= 0) {
            if (rcd.hasEndMarker) {
                logTask(TAG, "PageSplitTask rcd is dirty title:" + rcd.text);
                this.reader.onSplitFailed(this.taskId);
                return;
            }
            try {
                Page page = new Page();
                page.setStart(this.currentPos);
                this.reader.layoutPage(page);
                // tryLock fails while cancel holds the lock, and the page is then dropped, though
                // the position still advances.
                if (lock.tryLock() && !cancelled) {
                    rcd.spans.add(page);
                }
                if (lock.isHeldByCurrentThread()) {
                    lock.unlock();
                }
                this.currentPos.set(page.getEnd());
                splitCounter++;
                // pendingPos is cleared once reached even when it points at another chapter, so it
                // is served at most once.
                if (!cancelled && this.pendingPos != null) {
                    if (this.pendingPos.isValid() && this.pendingPos.isBefore(this.currentPos)) {
                        if (this.pendingPos.chapter == this.taskId) {
                            this.reader.jumpTo(this.pendingPos);
                        }
                        this.pendingPos = null;
                    }
                }
                logTask(TAG,
                        "splite new Page start:" + page.getStart() + ", end:" + page.getEnd() + ", title:" + rcd.text);
            } catch (Throwable th) {
                // Any layout failure reports onSplitFailed and ends the task. The stack trace is
                // printed only if the task was not cancelled.
                this.reader.onSplitFailed(this.taskId);
                if (!cancelled) {
                    th.printStackTrace();
                }
                return;
            }
        }
        // Marking the record makes later doTask calls for this chapter return early.
        if (!cancelled && rcd.isItemEndReached(this.currentPos.paragraph)) {
            rcd.hasPendingItems = true;
        }
        logTask(TAG,
                "PageSplitTask splitChapterComplete:" + this.currentPos.chapter + ", total paragraph count:" +
                        rcd.getItems().size());
        // A batch that stopped at the split limit still reports onSplitComplete; only cancellation
        // suppresses it.
        if (cancelled) {
            return;
        }
        this.reader.onSplitComplete(this.taskId);
    }

    /**
     * Tasks compare equal by taskId alone, so two tasks for the same chapter count as the same.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof PageSplitTask)) {
            return false;
        }
        if (this.taskId == ((PageSplitTask) obj).taskId) {
            return true;
        }
        return false;
    }

    @Override
    public void setReader(ReaderEngine engine) {
        this.reader = engine;
    }

    public void setPendingPos(ReaderPosition position) {
        this.pendingPos = position;
    }

    private void logTask(String tag, String msg) {
        ReaderLogger logger;
        if (this.reader != null && (logger = this.reader.logger) != null) {
            logger.log(tag, msg);
        }
    }

    /**
     * Detaches the engine and resets the id and pending position, returning the task to its
     * unassigned state.
     */
    @Override
    public void clearTask() {
        logTask(TAG, "TaskPageSplite clearTask id:" + this.taskId);
        this.reader = null;
        this.taskId = -1;
        this.pendingPos = null;
    }
}
