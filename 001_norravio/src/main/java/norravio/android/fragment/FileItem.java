/*
 * Pairs a list position, a NorravioFile and a local File. The fields are set only by the
 * package-private constructor and never change after it, since the class has getters and no
 * setters.
 */
package norravio.android.fragment;

import java.io.File;

import norravio.android.dao.NorravioFile;

public class FileItem {
    private int position;
    private NorravioFile norravioFile;
    private File localFile;

    FileItem(int position, NorravioFile norravioFile, File localFile) {
        this.position = position;
        this.norravioFile = norravioFile;
        this.localFile = localFile;
    }

    public int getPosition() {
        return position;
    }

    public NorravioFile getNorravioFile() {
        return norravioFile;
    }

    public File getLocalFile() {
        return localFile;
    }
}
