/*
 * Receives tap and long-press events for a directory entry, with that directory as the argument.
 */
package norravio.android.v2.ui.fileinfos;

import norravio.android.dao.NorravioDirectory;

public interface DirectoryActionCallback {
    void onDirectoryItemClick(NorravioDirectory norravioObject);

    void onDirectoryItemLongClick(NorravioDirectory norravioObject);
}
