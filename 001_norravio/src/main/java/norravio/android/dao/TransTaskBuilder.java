/*
 * Collects the fields of a transfer task and builds a TransferTask from them.
 * TransTaskDao.readTask uses it to turn a database row back into a task. Path, direction and
 * status are fixed at construction and checked for null there. Every other field is optional and
 * has a default. Upload tasks are given a source file and download tasks a version.
 */
package norravio.android.dao;

import java.io.File;

import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.Preconditions2;

public class TransTaskBuilder {
    private final NorravioPath path;
    private final boolean      upload;
    private final TransTask.TransStatus status;
    /**
     * -1 marks a task with no database row yet. TransTaskDao.insert3 requires an invalid id before
     * inserting.
     */
    private long               id         = -1;
    private File               srcFile;
    /**
     * Stays -1 unless setVersion is called. Only downloads set it when rebuilt from a row.
     */
    private long               version    = -1;
    private NorravioTime       fireTime;
    private NorravioTime       finishTime;
    private String             errorDetails;
    /**
     * Defaults to false when the stored column is null or the setter is never called.
     */
    private boolean            needReUpload;

    public TransTaskBuilder(NorravioPath path, boolean upload, TransTask.TransStatus status) {
        Preconditions2.checkArgument(path != null);
        Preconditions2.checkArgument(status != null);
        this.path = path;
        this.upload = upload;
        this.status = status;
    }

    public boolean isUpload() {
        return upload;
    }

    public TransTask.TransStatus getStatus() {
        return status;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSrcPath(String srcPath) {
        // Wraps the stored path string in a File without checking that it exists. A null string
        // would make the File constructor throw.
        this.srcFile = new File(srcPath);
    }

    public void setSrcFile(File srcFile) {
        this.srcFile = srcFile;
    }

    public File getSrcFile() {
        return srcFile;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setFireTime(NorravioTime fireTime) {
        this.fireTime = fireTime;
    }

    public void setFinishTime(NorravioTime finishTime) {
        this.finishTime = finishTime;
    }

    public NorravioPath getPath() {
        return path;
    }

    public void setErrorDetails(String errorDetails) {
        this.errorDetails = errorDetails;
    }

    public void setNeedReUpload(boolean needReUpload) {
        this.needReUpload = needReUpload;
    }

    public TransTask build() {
        // A missing fire time is filled with the current time and stored back into the builder. A
        // second build() therefore reuses that same time instead of taking a new one.
        if (fireTime == null) {
            fireTime = NorravioTime.now();
        }

        // Arguments are passed positionally, so their order must match the TransferTask
        // constructor.
        return new TransferTask(id,
                             path,
                             upload,
                             status,
                             srcFile,
                             version,
                             fireTime,
                             finishTime,
                             errorDetails,
                             needReUpload);
    }
}
