/*
 * Holds the outcome of a file list load as a status code, the loaded files and an extra integer,
 * and exposes them through read-only getters.
 */
package norravio.android;

import java.util.List;

import norravio.android.dao.NorravioFile;

class FileListResult {

    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILURE = 2;
    private final List<NorravioFile> files;
    private final int status;
    private final int extra;

    /**
     * Status-only form for results that carry no data: files is null and extra is -1.
     */
    public FileListResult(int status) {
        this(status, null, -1);
    }

    public FileListResult(int status, List<NorravioFile> files, int extra) {
        this.status = status;
        this.files = files;
        this.extra = extra;
    }

    public int getStatus() {
        return status;
    }

    public List<NorravioFile> getFiles() {
        return files;
    }

    public int getExtra() {
        return extra;
    }
}
