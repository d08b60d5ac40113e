/*
 * Builds a PageSplitTask over the host engine for one chapter and runs it on the service thread.
 * If a position was set, the split starts with it as a pending jump. cancel forwards to the
 * running split. release clears the split, the chapter id and the position so the object can be
 * queued again.
 */
package com.tencent.mttreader.split;

import com.tencent.mttreader.ReaderEngine;
import com.tencent.mttreader.ReaderPosition;
import com.tencent.mttreader.TextPosition;
import com.tencent.tbs.license.reader.PageSplitTask;

/**
 * Splits one chapter into pages: runs the engine's PageSplitTask for chapterId, serving a jump to
 * position once the split has passed it.
 */
public class SplitTask extends PageTask {
    private int chapterId = -1;
    private TextPosition position;
    private PageSplitTask split;

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setPosition(TextPosition position) {
        this.position = position;
    }

    @Override
    public void execute() {
        // Hosts that are not a ReaderEngine have no splitter, so the task does nothing for them.
        if (!(host instanceof ReaderEngine)) {
            return;
        }
        ReaderEngine engine = (ReaderEngine) host;
        split = new PageSplitTask();
        split.setReader(engine);
        split.setTaskId(chapterId);
        if (position != null) {
            split.setPendingPos(new ReaderPosition(position.chapter, position.index, position.offset));
        }
        // Checked after setup, so a cancel that arrives before doTask skips the split; split is
        // already stored by then, so cancel can reach it.
        if (cancelled) {
            return;
        }
        engine.splitWholeChapter = true;
        split.doTask();
    }

    @Override
    public void cancel() {
        super.cancel();
        // Copied to a local so that the null check and the call see the same object even if
        // release clears the field meanwhile.
        PageSplitTask s = split;
        if (s != null) {
            s.cancel();
        }
    }

    @Override
    public void release() {
        super.release();
        if (split != null) {
            split.clearTask();
            split = null;
        }
        chapterId = -1;
        position = null;
    }
}
