/*
 * Holds the sync state of one favorite path: its scanned folder and file counts and total size,
 * last download and scan times, latest event id, a status code and download progress. It travels
 * between Android components as a Parcelable, so the Parcel constructor and writeToParcel must
 * read and write every field in the same order. Objects come from the full constructor, the empty
 * constructor or the parcel constructor behind CREATOR. clear puts scan results back to the NONE_
 * sentinels, which haEverScanned and hasEverDownloaded then read as never done. Status codes map
 * to labels through toString and back through fromString, while equality looks only at id, path
 * and directory flag.
 */
package norravio.android.dao;

import android.os.Parcel;
import android.os.Parcelable;

import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.Preconditions2;
import norravio.android.utils.ByteUtils;
import norravio.android.wxapi.WeChatApi;

public class FavoriteObject implements Parcelable {

    /**
     * Sentinels written back by clear; a time at epoch 0 is what haEverScanned and
     * hasEverDownloaded read as never having happened, so these must stay at 0 for those checks to
     * work.
     */
    public static final NorravioTime NONE_DOWNLOADED_AT = new NorravioTime(0L);
    public static final NorravioTime NONE_SCANNED_AT = new NorravioTime(0L);
    public static final long NONE_LAST_EVENT_ID = 0;
    public static final int NONE_NUMBER_OF_FOLDERS = 0;
    public static final int NONE_NUMBER_OF_FILES = 0;
    public static final long NONE_TOTAL_SIZE = 0;

    /**
     * Favorite object not sync yet
     */
    public static final int TO_SYNC = 329;

    /**
     * Favorite not synced due to the peer is not available
     */
    public static final int NO_PEER = 601;

    /**
     * Norravio is listing directory
     */
    public static final int SCANNING = 9;

    /**
     * Norravio is synchronizing favorites
     */
    public static final int SYNCHRONIZING = 13;

    /**
     * Norravio fail to finish this sync task
     */
    public static final int FAILED = 121;

    /**
     * Sync task stopped
     */
    public static final int STOPPED = 615;

    /**
     * Sync task stopped due to no enough space
     */
    public static final int NO_ENOUGH_SPACE = 994;

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<FavoriteObject> CREATOR = new FavoriteObjectParcelCreator();

    /**
     * Id of object
     */
    private long           mId;

    /**
     * Unique path on Norravio for this object
     */
    private NorravioPath   mPath;

    /**
     * Directory or file
     */
    private boolean        isDir;

    /**
     * The scanned number of folders in this object
     */
    private int            mNumberOfFolders;

    /**
     * The scanned number of files in this object
     */
    private int            mNumberOfFiles;

    /**
     * The total size of this object
     */
    private long           mTotalSize;

    /**
     * The time latest successful download finished
     */
    private NorravioTime   mDownloadedAt;

    /**
     * The time latest download started
     */
    private NorravioTime   mScannedAt;

    /**
     * The latest event id of the object
     */
    private long           mLatestEventId;

    /**
     * Fail to list this object
     */
    private boolean        isFailByListDir;

    /**
     * Neither public constructor sets the status, so a new object reports STOPPED until
     * setSyncStatus is called; only the parcel constructor replaces it.
     */
    private int            syncStatus = FavoriteObject.STOPPED;

    /**
     * This field for indicated the sync file progress of favorite
     * curPos / totalFileNums
     */
    private int            currentDownloadingIndex = -1;

    /**
     * @see FavoriteObject#currentDownloadingIndex
     */
    private int            totalFilesToDownload    = -1;

    /**
     * The same -1 value is also the start value of currentDownloadingIndex and
     * totalFilesToDownload, so -1 in any of the three progress fields means nothing is being
     * tracked.
     */
    public static final int NO_PROGRESS            = -1;

    /**
     * Store the sync progress of current downloading file
     */
    private int            currentDownloadingProgress = NO_PROGRESS;

    public static final int NO_ID = -1;

    /**
     * Maps each of the seven status constants to its label; any other code throws
     * IllegalStateException with the code at the front of the message, so a status must be one of
     * these constants before it is shown.
     */
    public static String toString(int syncStatus) {
        switch (syncStatus) {
        case FavoriteObject.TO_SYNC:
            return ByteUtils.unscramble("");
        case FavoriteObject.SCANNING:
            return WeChatApi.decode((Object) "");
        case FavoriteObject.SYNCHRONIZING:
            return ByteUtils.unscramble("");
        case FavoriteObject.STOPPED:
            return WeChatApi.decode((Object) "");
        case FavoriteObject.FAILED:
            return ByteUtils.unscramble("");
        case FavoriteObject.NO_PEER:
            return WeChatApi.decode((Object) "");
        case FavoriteObject.NO_ENOUGH_SPACE:
            return ByteUtils.unscramble("");
        default:
            throw new IllegalStateException(syncStatus + WeChatApi.decode((Object) ""));
        }
    }

    /**
     * Reverse of toString: compares the label against each known label in turn and returns the
     * matching code, written here as a literal equal to its constant (615 is STOPPED, 994
     * NO_ENOUGH_SPACE, 121 FAILED, 329 TO_SYNC, 9 SCANNING, 13 SYNCHRONIZING, 601 NO_PEER).
     * Changing a constant means changing the literal here too. A label that matches nothing
     * throws, and a null label throws NullPointerException from the first equals call.
     */
    public static int fromString(String statusString) {
        if (statusString.equals(WeChatApi.decode((Object) ""))) {
            return 615;
        } else if (statusString.equals(ByteUtils.unscramble(""))) {
            return 994;
        } else if (statusString.equals(ByteUtils.unscramble(""))) {
            return 121;
        } else if (statusString.equals(ByteUtils.unscramble(""))) {
            return 329;
        } else if (statusString.equals(WeChatApi.decode((Object) ""))) {
            return 9;
        } else if (statusString.equals(ByteUtils.unscramble(""))) {
            return 13;
        } else if (statusString.equals(WeChatApi.decode((Object) ""))) {
            return 601;
        } else {
            throw new IllegalStateException(statusString + WeChatApi.decode((Object) ""));
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added to one method
     * must be added at the same position in the other. Booleans come back from a byte, where any
     * non-zero value is true.
     */
    protected FavoriteObject(Parcel in) {
        mId = in.readLong();
        mPath = in.readParcelable(NorravioPath.class.getClassLoader());
        isDir = in.readByte() != 0;
        mNumberOfFolders = in.readInt();
        mNumberOfFiles = in.readInt();
        mTotalSize = in.readLong();
        mDownloadedAt = in.readParcelable(NorravioTime.class.getClassLoader());
        mScannedAt = in.readParcelable(NorravioTime.class.getClassLoader());
        mLatestEventId = in.readLong();
        isFailByListDir = in.readByte() != 0;
        syncStatus = in.readInt();
        currentDownloadingIndex = in.readInt();
        totalFilesToDownload = in.readInt();
        currentDownloadingProgress = in.readInt();
    }

    /**
     * Default constructor will not check the properties bound to this object
     */
    public FavoriteObject() {
    }

    /**
     * npath goes to Preconditions2.checkNotNull before any field is set. The times are stored as
     * given, and the status and progress fields keep their start values.
     */
    public FavoriteObject(long id, NorravioPath npath, boolean isDir, int folderCount,
            int fileCount, long totalSize, NorravioTime downAt, NorravioTime scanAt, long eventId,
            boolean isFailByListDir) {
        Preconditions2.checkNotNull(npath);

        this.mId = id;
        this.mPath = npath;
        this.isDir = isDir;
        this.mNumberOfFolders = folderCount;
        this.mNumberOfFiles = fileCount;
        this.mTotalSize = totalSize;
        this.mDownloadedAt = downAt;
        this.mScannedAt = scanAt;
        this.mLatestEventId = eventId;
        this.isFailByListDir = isFailByListDir;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public NorravioPath getPath() {
        return mPath;
    }

    public void setPath(NorravioPath path) {
        this.mPath = path;
    }

    public boolean isDir() {
        return isDir;
    }

    public void setDir(boolean dir) {
        isDir = dir;
    }

    public int getNumberOfFolders() {
        return mNumberOfFolders;
    }

    public void setNumberOfFolders(int numberOfFolders) {
        this.mNumberOfFolders = numberOfFolders;
    }

    public int getNumberOfFiles() {
        return mNumberOfFiles;
    }

    public void setNumberOfFiles(int numberOfFiles) {
        this.mNumberOfFiles = numberOfFiles;
    }

    public long getTotalSize() {
        return mTotalSize;
    }

    public void setTotalSize(long totalSize) {
        this.mTotalSize = totalSize;
    }

    public NorravioTime getDownloadedAt() {
        return mDownloadedAt;
    }

    public void setDownloadedAt(NorravioTime downloadedAt) {
        this.mDownloadedAt = downloadedAt;
    }

    public NorravioTime getScannedAt() {
        return mScannedAt;
    }

    public void setScannedAt(NorravioTime scannedAt) {
        this.mScannedAt = scannedAt;
    }

    public long getLatestEventId() {
        return mLatestEventId;
    }

    public void setLatestEventId(long latestEventId) {
        this.mLatestEventId = latestEventId;
    }

    public boolean isFailByListDir() {
        return isFailByListDir;
    }

    public void setFailByListDir(boolean failByListDir) {
        isFailByListDir = failByListDir;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int status) {
        this.syncStatus = status;
    }

    public int getCurrentDownloadingIndex() {
        return currentDownloadingIndex;
    }

    public void setCurrentDownloadingIndex(int currentDownloadingIndex) {
        this.currentDownloadingIndex = currentDownloadingIndex;
    }

    public int getTotalFilesToDownload() {
        return totalFilesToDownload;
    }

    public void setTotalFilesToDownload(int totalFilesToDownload) {
        this.totalFilesToDownload = totalFilesToDownload;
    }

    public int getCurrentDownloadingProgress() {
        return currentDownloadingProgress;
    }

    public void setCurrentDownloadingProgress(int currentDownloadingProgress) {
        this.currentDownloadingProgress = currentDownloadingProgress;
    }

    @Deprecated
    public boolean hasEverDownloaded() {
        // True once a download time other than epoch 0 has been set; after clear it is false
        // again.
        return mDownloadedAt.getEpochTime() != 0;
    }

    /**
     * Same test as hasEverDownloaded, applied to the scan time.
     */
    public boolean haEverScanned() {
        return mScannedAt.getEpochTime() != 0;
    }

    /**
     * Resets only the scan results, the times and the event id. Id, path, directory flag, list
     * failure flag, status and progress are kept, so the object still names the same favorite.
     */
    public void clear() {
        this.mNumberOfFiles = FavoriteObject.NONE_NUMBER_OF_FILES;
        this.mNumberOfFolders = FavoriteObject.NONE_NUMBER_OF_FOLDERS;
        this.mTotalSize = FavoriteObject.NONE_TOTAL_SIZE;
        this.mDownloadedAt = FavoriteObject.NONE_DOWNLOADED_AT;
        this.mScannedAt = FavoriteObject.NONE_SCANNED_AT;
        this.mLatestEventId = FavoriteObject.NONE_LAST_EVENT_ID;
    }

    @Deprecated
    public boolean isLastSyncSucceed() {
        // Success means the scan did not start after the last finished download, so compareTo must
        // return zero or less. Equal times, such as both at epoch 0 after clear, count as success.
        return mScannedAt.compareTo(mDownloadedAt) <= 0;
    }

    @Override
    public boolean equals(Object o) {
        // Only id, directory flag and path take part, so two snapshots of one favorite that differ
        // in counts, times or status are equal. mPath must be set: an object made by the empty
        // constructor with no path set throws NullPointerException here.
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        FavoriteObject that = (FavoriteObject) o;

        if (mId != that.mId)
            return false;
        if (isDir != that.isDir)
            return false;
        return mPath.equals(that.mPath);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves. For example, id (1L
        // << 32) | 5 gives 1 ^ 5 = 4. The path hash and the directory flag are then mixed in with
        // the 31 multiplier. This uses the same three fields as equals and must stay in step with
        // it.
        int result = (int) (mId ^ (mId >>> 32));
        result = 31 * result + mPath.hashCode();
        result = 31 * result + (isDir ? 1 : 0);
        return result;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation
     *
     * @return a bitmask indicating the set of special object types marshalled
     *         by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *            May be 0 or PARCELABLE_WRITE_RETURN_VALUE.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract for the Parcel constructor. Booleans are written as
        // byte 1 or 0.
        dest.writeLong(mId);
        dest.writeParcelable(mPath, flags);
        dest.writeByte((byte) (isDir ? 1 : 0));
        dest.writeInt(mNumberOfFolders);
        dest.writeInt(mNumberOfFiles);
        dest.writeLong(mTotalSize);
        dest.writeParcelable(mDownloadedAt, flags);
        dest.writeParcelable(mScannedAt, flags);
        dest.writeLong(mLatestEventId);
        dest.writeByte((byte) (isFailByListDir ? 1 : 0));
        dest.writeInt(syncStatus);
        dest.writeInt(currentDownloadingIndex);
        dest.writeInt(totalFilesToDownload);
        dest.writeInt(currentDownloadingProgress);
    }
}
