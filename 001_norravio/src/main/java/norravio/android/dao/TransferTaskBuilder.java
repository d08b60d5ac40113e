/*
 * Collects the fields of a TransTask for one transfer. Remote path, direction and status are fixed
 * at construction, and the other fields are set optionally before build. Task id and total bytes
 * default to -1, and the update time defaults to the current time when build runs.
 */
package norravio.android.dao;

import java.io.File;

import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.Preconditions2;

public class TransferTaskBuilder {

    private final NorravioPath remotePath;
    private final boolean upload;
    private final TransTask.TransStatus status;
    private long taskId = -1;
    private File localFile;
    private long totalBytes = -1;
    private NorravioTime updateTime;
    private NorravioTime modifyTime;
    private String extraInfo;
    private boolean ignoreCache;

    /**
     * checkArgument rejects a null remote path or a null status.
     */
    public TransferTaskBuilder(NorravioPath remotePath, boolean isUpload, TransTask.TransStatus status) {
        Preconditions2.checkArgument(remotePath != null);
        Preconditions2.checkArgument(status != null);
        this.remotePath = remotePath;
        this.upload = isUpload;
        this.status = status;
    }

    public boolean isUpload() {
        return upload;
    }

    public TransTask.TransStatus getStatus() {
        return status;
    }

    public void setTaskId(long id) {
        this.taskId = id;
    }

    /**
     * Wraps the string in a File. setLocalFile replaces the field outright, so whichever of the
     * two runs last wins.
     */
    public void setLocalPath(String p) {
        this.localFile = new File(p);
    }

    public void setLocalFile(File f) {
        this.localFile = f;
    }

    public File getLocalFile() {
        return localFile;
    }

    public void setTotalBytes(long b) {
        this.totalBytes = b;
    }

    public void setUpdateTime(NorravioTime t) {
        this.updateTime = t;
    }

    public void setModifyTime(NorravioTime t) {
        this.modifyTime = t;
    }

    public NorravioPath getRemotePath() {
        return remotePath;
    }

    public void setExtraInfo(String i) {
        this.extraInfo = i;
    }

    public void setIgnoreCache(boolean b) {
        this.ignoreCache = b;
    }

    /**
     * The defaulted time is stored in the builder, so a second build reuses the first build's time
     * and does not read the clock again. localFile, modifyTime and extraInfo are passed as null
     * when never set.
     */
    public TransTask build() {
        if (updateTime == null) {
            updateTime = NorravioTime.now();
        }
        return new TransTask(taskId, remotePath, upload, status, localFile, totalBytes,
            updateTime, modifyTime, extraInfo, ignoreCache);
    }
}
