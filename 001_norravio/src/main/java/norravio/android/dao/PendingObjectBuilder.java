/*
 * Collects the fields of a pending sync object and turns them into a LANSyncTask. The id and path
 * come from the constructor, while version, parentId and updateTime are set through chainable
 * setters and stay 0 if they are never set.
 */
package norravio.android.dao;

import norravio.android.common.NorravioPath;

public class PendingObjectBuilder {

    private NorravioPath path;
    private boolean enabled;
    private long version;
    private long updateTime;
    private long id;
    private long parentId;

    public PendingObjectBuilder(long id, NorravioPath path, boolean enabled) {
        this.id = id;
        this.path = path;
        this.enabled = enabled;
    }

    public PendingObjectBuilder setVersion(long version) {
        this.version = version;
        return this;
    }

    public PendingObjectBuilder setParentId(long parentId) {
        this.parentId = parentId;
        return this;
    }

    public PendingObjectBuilder setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public LANSyncTask build() {
        // Argument order matters here: updateTime goes before parentId in the LANSyncTask
        // constructor.
        return new LANSyncTask(id, path, version, updateTime, parentId);
    }
}
