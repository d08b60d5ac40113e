package com.tencent.mttreader.split;

/** Releases the chapters the reader no longer shows; one is queued at a time. */
public class CleanupTask extends PageTask {
    @Override
    public void execute() {
        if (host != null) {
            host.releaseUnusedRecords();
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CleanupTask;
    }

    @Override
    public int hashCode() {
        return CleanupTask.class.hashCode();
    }
}
