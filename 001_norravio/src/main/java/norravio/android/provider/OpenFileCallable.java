/*
 * Opens a remote file as a local descriptor. It maps the path to a file object, records it as
 * recently opened, finds or fetches a local copy, records that copy as the last opened file, and
 * opens it in the given mode.
 */
package norravio.android.provider;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.Callable;

import norravio.android.cache.CacheManager;
import norravio.android.cache.CacheType;
import norravio.android.common.CachedNorravioFile;
import norravio.android.common.LastOpenedFile;
import norravio.android.common.RecentlyOpenedFileList;
import norravio.android.dao.NorravioFile;
import norravio.android.delegate.DataManager;
import norravio.android.delegate.FavoriteCacheManager;
import norravio.android.delegate.RemoteFileDownloader;

class OpenFileCallable implements Callable<ParcelFileDescriptor> {
    final NorravioCloudProvider provider;
    final String path;
    final String mode;

    OpenFileCallable(NorravioCloudProvider norravioCloudProvider,
                     String path,
                     String mode) {
        this.provider = norravioCloudProvider;
        this.path = path;
        this.mode = mode;
    }

    @Override
    public ParcelFileDescriptor call() throws Exception {
        File localFile;
        // The cast assumes the path resolves to a file object; any other type throws
        // ClassCastException.
        NorravioFile file = (NorravioFile) DocumentIdParser.getObject(this.path);
        RecentlyOpenedFileList.load().push(file).commit();
        // Lookup order is the favorites cache, then the original-size cache, then a download,
        // stopping at the first hit.
        File f = FavoriteCacheManager.getCachedFile(file);
        if (f == null) {
            CachedNorravioFile cachedOriginal = CacheManager.getInstance().getCachedFile(file,
                    CacheType.ORIGINAL);
            if (cachedOriginal != null) {
                localFile = cachedOriginal.getCachePath();
            } else {
                DataManager.DownloadFileResult state = DataManager.downloadFile(file,
                        new RemoteFileDownloader(file, CacheType.ORIGINAL, null, null));
                // Any download result other than success surfaces as FileNotFoundException, so the
                // caller sees a plain missing-file error.
                if (state.getResult() != DataManager.DownloadFileResult.RESULT_SUCCESS) {
                    throw new FileNotFoundException();
                }
                localFile = state.getCachedFile();
            }
        } else {
            localFile = f;
        }
        // Size and modification time are read from the local copy just before it is opened.
        new LastOpenedFile().setNorravioPath(file.getPath())
                .setLocalFile(localFile)
                .setSize(localFile.length())
                .setLastModified(localFile.lastModified())
                .commit();
        return NorravioCloudProvider.openDescriptor(this.provider, localFile, this.mode);
    }
}
