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
import norravio.android.delegate.DelegateStrings;
import norravio.android.delegate.FavoriteCacheManager;
import norravio.android.delegate.TransferState;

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
        NorravioFile file = (NorravioFile) DocumentIdParser.getObject(this.path);
        RecentlyOpenedFileList.load().push(file).commit();
        File f = FavoriteCacheManager.getCachedFile(file);
        if (f == null) {
            CachedNorravioFile cachedOriginal = CacheManager.getInstance().getCachedFile(file,
                    CacheType.ORIGINAL);
            if (cachedOriginal != null) {
                localFile = cachedOriginal.getCachePath();
            } else {
                TransferState state = DelegateStrings.download(file, null, null);
                if (state.getType() != 1) {
                    throw new FileNotFoundException();
                }
                localFile = state.getLocalFile();
            }
        } else {
            localFile = f;
        }
        new LastOpenedFile().setNorravioPath(file.getPath())
                .setLocalFile(localFile)
                .setSize(localFile.length())
                .setLastModified(localFile.lastModified())
                .commit();
        return this.provider.openLocalFile(localFile, this.mode);
    }
}
