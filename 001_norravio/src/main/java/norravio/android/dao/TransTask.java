/*
 * Represents one upload or download job as kept in the local database, together with its status,
 * times, progress and error state. TransStatus maps each status to the lowercase string that is
 * stored, and maps it back again. The Builder gathers path, direction and status plus optional
 * fields, fills a missing fire time with the current time, and calls the private constructor,
 * which enforces the invariants. Progress and transferred bytes are not constructor arguments.
 * withId carries the error details and re-upload flag over to the copy; cloneWithNewId drops them.
 */
package norravio.android.dao;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.Preconditions;

/**
 * The upload/download job record stored in local database
 */
public class TransTask {
  /**
   * NO_PROGRESS marks a task with no known progress; NO_VERSION is the Builder's default version;
   * NO_ID marks a task without a database row, for which isIdValid is false.
   */
  public static final int NO_PROGRESS = -1;
  public static final long NO_VERSION = -1;
  public static final long NO_ID = -1;

  public static enum TransStatus {
    WAITING("waiting"),
    RUNNING("running"),
    DONE("done"),
    ABORT("aborted"),
    ERROR("error");

    /**
     * Filled in the static block rather than in the constructor, because enum constructors run
     * before the class's static fields are initialized.
     */
    private static final Map<String, TransStatus> statusMap_ = new HashMap<String, TransStatus>();
    private final String statusStr_;

    static {
      statusMap_.put(WAITING.statusStr_, WAITING);
      statusMap_.put(RUNNING.statusStr_, RUNNING);
      statusMap_.put(DONE.statusStr_, DONE);
      statusMap_.put(ABORT.statusStr_, ABORT);
      statusMap_.put(ERROR.statusStr_, ERROR);
    }

    public static TransStatus fromStatusStr(String statusStr) {
      TransStatus status = statusMap_.get(statusStr);
      // An unknown stored string fails the state check instead of returning null.
      Preconditions.checkState(status != null, "Unknown status string: %s", statusStr);
      return status;
    }

    private TransStatus(String statusStr) {
      statusStr_ = statusStr;
    }

    @Override
    public String toString() {
      // Returns the stored string, so for example ABORT writes as "aborted" and
      // fromStatusStr("aborted") gives ABORT back.
      return statusStr_;
    }
  }
  private long id_;
  private final NorravioPath path_;
  private boolean upload_;
  private TransStatus status_;
  private final File sourceFile_;
  private final long version_;
  private NorravioTime fireTime_;
  private NorravioTime finishTime_;
  private int progress_ = NO_PROGRESS;
  /** Runtime-only count of the bytes moved so far, as the transfer list shows it. */
  private long transferredBytes_;
  private String errorDetails_;
  private boolean needReUpload_;

  /**
   * Package-private full form that also restores the error details and re-upload flag of a stored
   * row.
   */
  TransTask(long id,
            NorravioPath path,
            boolean upload,
            TransStatus status,
            File sourceFile,
            long version,
            NorravioTime fireTime,
            NorravioTime finishTime,
            String errorDetails,
            boolean needReUpload) {
    this(id, path, upload, status, sourceFile, version, fireTime, finishTime);
    errorDetails_ = errorDetails;
    needReUpload_ = needReUpload;
  }

  private TransTask(long id,
                    NorravioPath path,
                    boolean upload,
                    TransStatus status,
                    File sourceFile,
                    long version,
                    NorravioTime fireTime,
                    NorravioTime finishTime) {
    Preconditions.checkNotNull(path);
    Preconditions.checkNotNull(status);
    Preconditions.checkNotNull(fireTime);
    // The root path can never be the target of a transfer.
    Preconditions.checkArgument(!path.isRoot());
    // An upload needs a source file, and a download needs a version of 0 or more; a download left
    // at NO_VERSION (-1) is rejected here.
    Preconditions.checkArgument((upload && sourceFile != null)
        || (!upload && version >= 0));

    id_ = id;
    path_ = path;
    upload_ = upload;
    status_ = status;
    sourceFile_ = sourceFile;
    version_ = version;
    fireTime_ = fireTime;
    finishTime_ = finishTime;
  }

  /**
   * The copy comes from the private constructor, so error details are null, the re-upload flag is
   * false, progress is NO_PROGRESS and transferred bytes are 0.
   */
  public TransTask cloneWithNewId(long id) {
    return new TransTask(id,
        path_,
        upload_,
        status_,
        sourceFile_,
        version_,
        fireTime_,
        finishTime_);
  }

  /** The same task under the database id the row got; the error details and re-upload flag go along. */
  public TransTask withId(long id) {
    return new TransTask(id, path_, upload_, status_, sourceFile_, version_, fireTime_, finishTime_,
        errorDetails_, needReUpload_);
  }

  public NorravioPath getNorravioPath() {
    return path_;
  }

  public NorravioPath getDestinationPath() {
    return path_;
  }

  /** The task's time for ordering: when it was fired, in epoch seconds. */
  public long getTimestamp() {
    return fireTime_.getEpochTime();
  }

  /** When the transfer started moving bytes (its fire time once progress is known), -1 before. */
  public long getStartTime() {
    // Any value other than NO_PROGRESS, even 0, makes this report the fire time.
    return progress_ == NO_PROGRESS ? -1 : fireTime_.getEpochTime();
  }

  /** Stopped or failed tasks can be run again. */
  public boolean isResumable() {
    return status_ == TransStatus.ABORT || status_ == TransStatus.ERROR;
  }

  /** Waiting and running tasks can be stopped. */
  public boolean isAbortable() {
    return status_ == TransStatus.WAITING || status_ == TransStatus.RUNNING;
  }

  public boolean canAbort() {
    return isAbortable();
  }

  /** Uploads go before downloads among tasks of one status. */
  public boolean isPrioritized() {
    return upload_;
  }

  /** After its row is deleted the task has no id any more. */
  public void setPersisted(boolean persisted) {
    // Passing true changes nothing; only false clears the id.
    if (!persisted) {
      id_ = NO_ID;
    }
  }

  public void setUpload(boolean upload) {
    upload_ = upload;
  }

  /** Back to waiting, without the last error and progress. */
  public void markForRetry() {
    status_ = TransStatus.WAITING;
    errorDetails_ = null;
    progress_ = NO_PROGRESS;
  }

  /** The file on this device: the source of an upload, the local copy of a download. */
  public File getLocalFile() {
    // For a download, the path is mapped through FileHelper.getCacheFile rather than taken from
    // sourceFile_.
    return upload_ ? sourceFile_ : norravio.android.utils.FileHelper.getCacheFile(path_);
  }

  /** Where the bytes of a running transfer are kept until it completes. */
  public File getTempFile() {
    // The name is built from the id, so task 42 writes to "trans_42" in the temp directory.
    return new File(norravio.android.utils.DirectoryUtils.NORRAVIO_TMP_DIR, "trans_" + id_);
  }

  public boolean isIdValid() {
    // Uses the same test as isInPersistentState.
    return id_ >= 0;
  }

  public File getSrcFile() {
    return sourceFile_;
  }

  public String getErrorDetails() {
    return errorDetails_;
  }

  public void setErrorDetails(String errorDetails) {
    errorDetails_ = errorDetails;
  }

  public boolean isNeedReUpload() {
    return needReUpload_;
  }

  public void setNeedReUpload(boolean needReUpload) {
    needReUpload_ = needReUpload;
  }

  public boolean isInPersistentState() {
    return id_ >= 0;
  }

  public boolean isReady() {
    // True for RUNNING or ABORT only; WAITING, DONE and ERROR tasks are not ready.
    return status_ == TransStatus.RUNNING
        || status_ == TransStatus.ABORT;
  }

  public boolean isRunning() {
    return status_ == TransStatus.RUNNING;
  }

  public boolean hasProgress() {
    return progress_ != NO_PROGRESS;
  }

  public long getId() {
    return id_;
  }

  public NorravioPath getPath() {
    return path_;
  }

  public boolean isUpload() {
    return upload_;
  }

  public void setStatus(TransStatus status) {
    status_ = status;
  }

  public TransStatus getStatus() {
    return status_;
  }

  public File getSourceFile() {
    return sourceFile_;
  }

  public long getVersion() {
    return version_;
  }

  public NorravioTime getFireTime() {
    return fireTime_;
  }

  public void setFireTime(NorravioTime fireTime) {
    fireTime_ = fireTime;
  }

  public NorravioTime getFinishTime() {
    return finishTime_;
  }

  public void setFinishTime(NorravioTime finishTime) {
    finishTime_ = finishTime;
  }

  public int getProgress() {
    return progress_;
  }

  public void setProgress(int progress) {
    progress_ = progress;
  }

  public long getTransferredBytes() {
    return transferredBytes_;
  }

  public boolean isCompleted() {
    return status_ == TransStatus.DONE;
  }

  /** The file on this device that the task transfers. */
  public File getFile() {
    return getLocalFile();
  }

  /** The server's error code of a failed task (its error details); empty when none was recorded. */
  public String getErrorCode() {
    // Never returns null, so callers can compare the result directly.
    return errorDetails_ == null ? "" : errorDetails_;
  }

  public void setTransferredBytes(long transferredBytes) {
    transferredBytes_ = transferredBytes;
  }

  public static class Builder {
    /**
     * The id defaults to -1 and the version to NO_VERSION, so a download builder must call
     * setVersion or build fails in the constructor.
     */
    private long id_ = -1;
    private final NorravioPath path_;
    private final boolean upload_;
    private final TransStatus status_;
    private File sourceFile_;
    private long version_ = NO_VERSION;
    private NorravioTime fireTime_;
    private NorravioTime finishTime_;

    public Builder(NorravioPath path, boolean upload, TransStatus status) {
      Preconditions.checkArgument(path != null);
      Preconditions.checkArgument(status != null);
      path_ = path;
      upload_ = upload;
      status_ = status;
    }

    public boolean isUploadTask() {
      return upload_;
    }

    public void setId(long id) {
      id_ = id;
    }

    public void setSourcePath(String path) {
      // Stores the string wrapped in a File, replacing any file set before.
      sourceFile_ = new File(path);
    }

    public void setSourceFile(File sourceFile) {
      sourceFile_ = sourceFile;
    }

    public File getSourceFile() {
      return sourceFile_;
    }

    public void setVersion(long version) {
      version_ = version;
    }

    public void setFireTime(NorravioTime fireTime) {
      fireTime_ = fireTime;
    }

    public void setFinishTime(NorravioTime finishTime) {
      finishTime_ = finishTime;
    }

    public TransTask build() {
      // A missing fire time becomes the current time at build, which satisfies the constructor's
      // non-null check; the finish time may stay null.
      if (fireTime_ == null) {
        fireTime_ = NorravioTime.now();
      }
      return new TransTask(id_,
          path_,
          upload_,
          status_,
          sourceFile_,
          version_,
          fireTime_,
          finishTime_);
    }
  }

  @Override
  public String toString() {
    // Error details, the re-upload flag and transferred bytes are not included.
    return "TransTask [id_=" + id_ + ", path_=" + path_ + ", upload_=" + upload_ + ", status_="
        + status_ + ", sourceFile_=" + sourceFile_ + ", version_=" + version_ + ", fireTime_="
        + fireTime_ + ", finishTime_=" + finishTime_ + ", progress_=" + progress_ + "]";
  }
}
