package com.tencent.mttreader.split;

import com.tencent.mttreader.ReaderCore;

/** A job PageSplitService runs on its thread. */
public abstract class PageTask {
    protected ReaderCore host;
    protected volatile boolean cancelled;

    public void setHost(ReaderCore host) {
        this.host = host;
    }

    public abstract void execute();

    public void cancel() {
        cancelled = true;
    }

    /** Called after execute, whether it worked or threw; the task may then be reused. */
    public void release() {
        host = null;
        cancelled = false;
    }
}
