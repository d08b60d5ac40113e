package norravio.android.utils;

import java.io.File;
import java.io.IOException;

import norravio.android.common.NorravioPath;
import norravio.android.dao.NSSandbox;

/**
 * Where the app keeps its local copies: the per-sandbox files and thumbnails, and the temporary folder.
 * The folders are DirectoryUtils'.
 */
public final class FileHelper {

    public static final File tempDir = DirectoryUtils.NORRAVIO_TMP_DIR;

    private FileHelper() {
    }

    public static File getSandboxDir(NSSandbox sandbox) {
        return DirectoryUtils.getFilesSpecSndDir(sandbox);
    }

    public static File getThumbDir(NSSandbox sandbox) {
        return DirectoryUtils.getThumbnailsSpecSndDir(sandbox);
    }

    public static File getCacheFile(NorravioPath path) {
        return DirectoryUtils.getFavLocalPath(path);
    }

    public static void deleteFile(File file) throws IOException {
        if (!file.delete()) {
            throw new IOException("Failed to delete " + file);
        }
    }

    public static void deleteRecursively(File file) throws IOException {
        DirectoryUtils.deleteRecursively(file);
    }

    /** Removes the folders under directory, and directory itself, that hold no files. */
    public static void deleteDirectory(File directory) throws IOException {
        DirectoryUtils.deleteEmptyDirectoryRecursively(directory);
    }

    /** Whether file is one of the app's own local copies, which the app may delete. */
    public static boolean isDeletable(File file) {
        return DirectoryUtils.isDescendant(DirectoryUtils.NORRAVIO_APP_FILES_DIR, file, false)
                || DirectoryUtils.isDescendant(DirectoryUtils.NORRAVIO_TMP_DIR, file, false)
                || DirectoryUtils.isDescendant(DirectoryUtils.NORRAVIO_TRANSPORT_DIR, file, false);
    }
}
