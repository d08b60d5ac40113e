/*
 * Collects an id, a path, a direction and optional times and version, then packs them into an
 * ObjectMeta through fluent setters that each return the builder. Values that are not set stay at
 * 0.
 */
package norravio.android.dao;

import norravio.android.common.NorravioPath;

public class TransTaskInfoBuilder {
    private long id = -1;
    private NorravioPath path;
    private long fireTime;
    private boolean upload;
    private long finishTime;
    private long version;

    public TransTaskInfoBuilder(long id, NorravioPath path, boolean upload) {
        // Overwrites the field default of -1, so the stored id is always the one given here.
        this.id = id;
        this.path = path;
        this.upload = upload;
    }

    public TransTaskInfoBuilder setVersion(long version) {
        this.version = version;
        return this;
    }

    public TransTaskInfoBuilder setFireTime(long fireTime) {
        this.fireTime = fireTime;
        return this;
    }

    public TransTaskInfoBuilder setFinishTime(long finishTime) {
        this.finishTime = finishTime;
        return this;
    }

    public ObjectMeta build() {
        // Passes version, finishTime and fireTime in that order, which is not the order the fields
        // are declared. The upload flag is not passed to ObjectMeta.
        return new ObjectMeta(id, path, version, finishTime, fireTime);
    }
}
