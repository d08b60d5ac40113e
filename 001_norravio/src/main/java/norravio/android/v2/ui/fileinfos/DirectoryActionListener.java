/*
 * Callback for a click and a long click on a directory entry; each receives the directory that was
 * clicked.
 */
package norravio.android.v2.ui.fileinfos;

import norravio.android.dao.NorravioDirectory;

public interface DirectoryActionListener {
    void onDirectoryLongClick(NorravioDirectory directory);

    void onDirectoryClick(NorravioDirectory directory);
}
