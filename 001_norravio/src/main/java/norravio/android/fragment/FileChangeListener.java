/*
 * Receives pairs of old and new File through onFileChanged, then onDone.
 */
package norravio.android.fragment;

import java.io.File;

public interface FileChangeListener {
    void onFileChanged(File oldFile, File newFile);

    void onDone();
}
