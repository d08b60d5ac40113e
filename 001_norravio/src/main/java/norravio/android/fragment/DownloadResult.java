/*
 * Carries a result code together with the directory and the local File it concerns; the values are
 * set once by the package-private constructor and are only read afterward.
 */
package norravio.android.fragment;

import java.io.File;

import norravio.android.dao.NorravioDirectory;

public class DownloadResult {
    private int code;
    private NorravioDirectory directory;
    private File file;

    DownloadResult(int code, NorravioDirectory directory, File file) {
        this.code = code;
        this.directory = directory;
        this.file = file;
    }

    public int getCode() {
        return code;
    }

    public NorravioDirectory getDirectory() {
        return directory;
    }

    public File getFile() {
        return file;
    }
}
