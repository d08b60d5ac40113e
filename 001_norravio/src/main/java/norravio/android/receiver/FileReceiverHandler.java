/*
 * Base for handlers that take ExplorerListener results and route each to a FileOperationCallback
 * method, leaving those five methods to subclasses. The routing is fixed here. Opening an image
 * reaches onFileRemoved, a preview file reaches onFileError, a write-only file reaches
 * onFileOpened and a plain file reaches onFileSelected. Subclasses must handle each case under
 * that name.
 */
package norravio.android.receiver;

import android.content.Context;

import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;

public abstract class FileReceiverHandler extends AbstractReceiverHandler
        implements FileOperationCallback, ExplorerListener {
    protected FileReceiverHandler(Context context) {
        super(context);
    }

    // ExplorerReceiver's results, handed to the callbacks of this handler.
    @Override
    public void onOpenDirectory(NorravioDirectory norravioDirectory) {
        onDirectoryOpened(norravioDirectory);
    }

    @Override
    public void onOpenImage(NorravioFile norravioFile) {
        onFileRemoved(norravioFile);
    }

    @Override
    public void onOpenPreviewFile(NorravioFile norravioFile) {
        onFileError(norravioFile);
    }

    @Override
    public void onOpenWriteOnlyFile(NorravioFile norravioFile) {
        onFileOpened(norravioFile);
    }

    @Override
    public void onOpenFile(NorravioFile norravioFile) {
        onFileSelected(norravioFile);
    }
}
