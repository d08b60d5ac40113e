/*
 * Takes the sandbox id, path and directory flag at construction, and sizes or times through
 * chained setters that each return the same builder. build() passes sndId, path, size, mtime and
 * totalSize to a new TaskRecord, and any value never set stays zero.
 */
package norravio.android.dao;

import norravio.android.common.NorravioPath;

public class MetadataBuilder {
    private long sndId;
    private long totalSize;
    private long size;
    private NorravioPath path;
    private boolean isDir;
    private long mtime;

    public MetadataBuilder(long sndId, NorravioPath path, boolean isDir) {
        this.sndId = sndId;
        this.path = path;
        this.isDir = isDir;
    }

    public MetadataBuilder setSize(long size) {
        this.size = size;
        return this;
    }

    public MetadataBuilder setUtime(long utime) {
        this.totalSize = utime;
        return this;
    }

    public MetadataBuilder setMtime(long mtime) {
        this.mtime = mtime;
        return this;
    }

    public TaskRecord build() {
        return new TaskRecord(sndId, path, size, mtime, totalSize);
    }
}
