package norravio.android.fragment;

import java.io.File;

/**
 * Callback for file move
 */
public interface FileMoveCallback {
    /**
     * When files have finished move operations, then the method will be called.
     *
     * @param sourceFilesAndDir sources files and directories
     * @param targetDir         target directory
     */
    void onMoveFinished(File sourceFilesAndDir, File targetDir);

    /**
     * Cancel operation
     */
    void onCancel();
}
