/*
 * Running totals of files, directories and bytes for one transfer path, raised as objects are
 * listed and lowered as they are dropped. Every decrement clamps at zero, so no total goes
 * negative.
 */
package norravio.android.service;

import norravio.android.common.NorravioPath;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.ObjectDao;

class TransferState {
    long bytes;
    int directories;
    int files;
    final FavoriteTransfer task;
    final NorravioPath path;
    boolean isDirectory;

    /**
     * The root counts as a directory without a lookup; any other path is a directory only if its
     * stored object is a NorravioDirectory, so a path with no stored object is treated as a file.
     */
    TransferState(FavoriteTransfer task, NorravioPath norravioPath) {
        this.task = task;
        this.path = norravioPath;
        if (norravioPath.isRoot()) {
            this.isDirectory = true;
        } else {
            this.isDirectory = ObjectDao.findByPath(norravioPath) instanceof NorravioDirectory;
        }
    }

    void addFile() {
        ++this.files;
    }

    void addDirectory() {
        ++this.directories;
    }

    void addBytes(long size) {
        this.bytes += size;
    }

    void removeDirectory() {
        --this.directories;
        if (this.directories < 0) {
            this.directories = 0;
        }
    }

    void removeFile() {
        --this.files;
        if (this.files < 0) {
            this.files = 0;
        }
    }

    /**
     * Example: 100 bytes minus a 150-byte file gives -50, which is reset to 0.
     */
    void removeBytes(long size) {
        this.bytes -= size;
        if (this.bytes < 0) {
            this.bytes = 0;
        }
    }
}
