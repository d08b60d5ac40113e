/*
 * Adapts AbstractNotifier's open callbacks to NorravioExplorer: each event (directory, image,
 * preview file, write-only file, plain file) is passed straight to the explorer method of the same
 * kind. It holds no state of its own beyond the explorer reference, and it takes a Context only to
 * hand it to the AbstractNotifier superclass.
 */
package norravio.android;

import android.content.Context;

import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.receiver.AbstractNotifier;

class ExplorerActionListener extends AbstractNotifier {
    final NorravioExplorer explorer;

    /**
     * The context goes to AbstractNotifier, and the explorer receives every forwarded open call.
     */
    ExplorerActionListener(NorravioExplorer explorer, Context context) {
        super(context);
        this.explorer = explorer;
    }

    @Override
    public void onOpenDirectory(NorravioDirectory norravioDirectory) {
        this.explorer.openDirectory(norravioDirectory);
    }

    @Override
    public void onOpenImage(NorravioFile norravioFile) {
        this.explorer.openImage(norravioFile);
    }

    @Override
    public void onOpenPreviewFile(NorravioFile norravioFile) {
        this.explorer.openPreviewFile(norravioFile);
    }

    @Override
    public void onOpenWriteOnlyFile(NorravioFile norravioFile) {
        this.explorer.openWriteOnlyFile(norravioFile);
    }

    @Override
    public void onOpenFile(NorravioFile norravioFile) {
        this.explorer.openFile(norravioFile);
    }
}
