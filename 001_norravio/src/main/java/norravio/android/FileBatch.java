/*
 * Pairs an int status with a list of files. Both fields are final, and the one-argument
 * constructor starts with a new empty ArrayList.
 */
package norravio.android;

import java.util.ArrayList;
import java.util.List;

import norravio.android.dao.NorravioFile;

final class FileBatch {
    private static final int STATE_SUCCESS = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_CANCELLED = 3;
    private final int status;
    private final List<NorravioFile> files;

    public FileBatch(int status) {
        this(status, new ArrayList<NorravioFile>());
    }

    public FileBatch(int status, List<NorravioFile> files) {
        this.status = status;
        // The given list is stored as is, not copied, so the caller and getFiles share the same
        // list.
        this.files = files;
    }

    public int getStatus() {
        return status;
    }

    public List<NorravioFile> getFiles() {
        return files;
    }
}
