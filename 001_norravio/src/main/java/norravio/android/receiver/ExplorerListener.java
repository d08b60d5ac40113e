/*
 * Callbacks that ExplorerReceiver delivers: one opens a directory and four open a file in
 * different ways, on top of the inherited StatusCallback methods.
 */
package norravio.android.receiver;

import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;

public interface ExplorerListener extends StatusCallback {
    void onOpenDirectory(NorravioDirectory norravioDirectory);

    void onOpenPreviewFile(NorravioFile norravioFile);

    void onOpenFile(NorravioFile norravioFile);

    void onOpenImage(NorravioFile norravioFile);

    void onOpenWriteOnlyFile(NorravioFile norravioFile);
}
