/*
 * Hooks for opening a chosen explorer item, one per kind of file or directory, plus the common
 * error events.
 */
package norravio.android.receiver;

import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;

public interface ExplorerCallback extends NorravioCallback {
    void onOpenPreviewFile(NorravioFile file);

    void onOpenImage(NorravioFile file);

    void onOpenDirectory(NorravioDirectory dir);

    void onOpenFile(NorravioFile file);

    void onOpenWriteOnlyFile(NorravioFile file);
}
