/*
 * Holds one downloaded favorite file or directory record: its row id, path, version, size and last
 * modified time. The two public constructors pick the kind: files take a size, and directories get
 * size 0. Both go through one private constructor that enforces the field rules. Builder and
 * toBuilder copy a record so fields can be changed and a new record built, and that record passes
 * the same checks. DownloadedFavFileDAO creates these records from rows and writes them back
 * through update.
 */
package norravio.android.dao;

import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions;

public class DownloadedFavFileRecord {
    private final long id_;

    private final NorravioPath path_;

    private final long version_;

    private final long lastModifiedTime_;

    private final long size_;

    /**
     * Not final, but only the constructor assigns it.
     */
    private boolean isDir_;

    public DownloadedFavFileRecord(long id, NorravioPath path, long version,
            long size, long lastModifiedTime) {
        this(id, path, version, false, size, lastModifiedTime);
    }

    public DownloadedFavFileRecord(long id, NorravioPath path, long version,
            long lastModifiedTime) {
        this(id, path, version, true, 0, lastModifiedTime);
    }

    private DownloadedFavFileRecord(long id, NorravioPath path, long version,
            boolean isDir, long size, long lastModifiedTime) {
        // Every record must come from a saved row (id > 0) and have version ≥ 0 and last modified
        // time > 0. A directory's size must be exactly 0 and a file's size must be ≥ 0.
        Preconditions.checkArgument(id > 0);
        Preconditions.checkNotNull(path);
        Preconditions.checkArgument(version >= 0);
        Preconditions.checkArgument(isDir ? (size == 0) : (size >= 0));
        Preconditions.checkArgument(lastModifiedTime > 0);

        id_ = id;
        path_ = path;
        version_ = version;
        isDir_ = isDir;
        size_ = size;
        lastModifiedTime_ = lastModifiedTime;
    }

    public long getId() {
        return id_;
    }

    public NorravioPath getPath() {
        return path_;
    }

    public long getVersion() {
        return version_;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime_;
    }

    public long getSize() {
        return size_;
    }

    public boolean isDir() {
        return isDir_;
    }

    public static class Builder {
        private long id_ = -1L;

        private NorravioPath path_;

        private long version_;

        /**
         * Defaults to 0. build fails the constructor check unless setLastModifiedTime gives a
         * positive value.
         */
        private long lastModifiedTime_;

        private boolean isDir_;

        private long size_;

        public Builder(long id, NorravioPath path, boolean isDir) {
            id_ = id;
            path_ = path;
            isDir_ = isDir;
        }

        public Builder setVersion(long version) {
            version_ = version;
            return this;
        }

        public Builder setLastModifiedTime(long lmt) {
            lastModifiedTime_ = lmt;
            return this;
        }

        public Builder setSize(long size) {
            size_ = size;
            return this;
        }

        /**
         * The constructor is chosen by isDir_, so a directory builder with a non-zero size fails
         * the size check.
         */
        public DownloadedFavFileRecord build() {
            return isDir_ ? new DownloadedFavFileRecord(id_, path_, version_,
                    lastModifiedTime_)
                    : new DownloadedFavFileRecord(id_, path_, version_, size_,
                            lastModifiedTime_);
        }
    }

    /**
     * Copies every field. For example, toBuilder().setVersion(5).build() gives the same id and
     * path with version 5, ready for DownloadedFavFileDAO.update.
     */
    public Builder toBuilder() {
        return new Builder(id_, path_, isDir_).setVersion(version_)
                .setSize(size_).setLastModifiedTime(lastModifiedTime_);
    }

    @Override
    public String toString() {
        return "DownloadedFavFileRecord{" +
                "id_=" + id_ +
                ", path_=" + path_ +
                ", version_=" + version_ +
                ", isDir_=" + isDir_ +
                ", size_=" + size_ +
                ", lastModifiedTime_=" + lastModifiedTime_ +
                '}';
    }
}
