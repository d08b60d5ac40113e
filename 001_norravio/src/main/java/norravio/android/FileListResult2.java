/*
 * Immutable pair of an integer status and a list of files. The single-argument form supplies a new
 * empty list, so results built that way never carry a null list.
 */
package norravio.android;

import java.util.ArrayList;
import java.util.List;

import norravio.android.dao.NorravioFile;

final class FileListResult2 {

    private static final int STATUS_2 = 2;
    private static final int STATUS_1 = 1;
    private static final int STATUS_3 = 3;
    private final int status;
    private final List<NorravioFile> files;

    public FileListResult2(int status) {
        this(status, new ArrayList<NorravioFile>());
    }

    public FileListResult2(int status, List<NorravioFile> files) {
        this.status = status;
        // The given list is stored as is, and getFiles returns that same reference.
        this.files = files;
    }

    public int getStatus() {
        return status;
    }

    public List<NorravioFile> getFiles() {
        return files;
    }
}
