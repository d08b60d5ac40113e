/*
 * Wraps FileListDelegate's directory listing, copying its status, directory and objects into a new
 * DirectoryLoadResult.
 */
package norravio.android.delegate;

import norravio.android.common.NorravioPath;

/** Directory listings as {@link DirectoryLoadResult}s: {@link FileListDelegate#loadDirectory(NorravioPath, boolean)}. */
public final class DirectoryRepository {

    private DirectoryRepository() {
    }

    public static DirectoryLoadResult load(NorravioPath path, boolean reload) {
        LoadResult result = FileListDelegate.loadDirectory(path, reload);
        return new DirectoryLoadResult(result.status, result.directory, result.objects);
    }

    public static DirectoryLoadResult loadDirectory(NorravioPath path) {
        // With reload false only the cached listing is read, and no server sync runs.
        return load(path, false);
    }
}
