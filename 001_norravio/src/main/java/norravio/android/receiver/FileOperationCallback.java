/*
 * Callbacks for file and directory outcomes (selection, opening, removal and errors), added to the
 * shared receiver hooks.
 */
package norravio.android.receiver;

import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;

public interface FileOperationCallback extends ReceiverCallback {
    public void onFileSelected(NorravioFile file);

    public void onFileOpened(NorravioFile file);

    public void onDirectoryOpened(NorravioDirectory dir);

    public void onFileRemoved(NorravioFile file);

    public void onFileError(NorravioFile file);
}
