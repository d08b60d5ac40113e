/*
 * Runs on subscription to find a local copy of a file. It first records the file as recently
 * opened, then emits the copy from FavoriteCacheManager if there is one. Otherwise it emits the
 * ORIGINAL cache path from CacheManager, which may be null.
 */
package norravio.android.v2.ui.fileopen;

import java.io.File;

import norravio.android.cache.CacheManager;
import norravio.android.cache.CacheType;
import norravio.android.common.CachedNorravioFile;
import norravio.android.common.RecentlyOpenedFileList;
import norravio.android.dao.NorravioFile;
import norravio.android.delegate.FavoriteCacheManager;

import rx.Observable;
import rx.Subscriber;

class FileLoadFunc implements Observable.OnSubscribe<File> {

    final FileOpenPresenterImpl presenter;

    final NorravioFile file;

    FileLoadFunc(FileOpenPresenterImpl presenter, NorravioFile file) {
        this.presenter = presenter;
        this.file = file;
    }

    @Override
    public void call(Subscriber<? super File> subscriber) {
        RecentlyOpenedFileList.load().push(file).commit();

        File cache = FavoriteCacheManager.getCachedFile(file);
        if (cache != null) {
            subscriber.onNext(cache);
            subscriber.onCompleted();
            return;
        }

        // A cache miss emits null instead of calling onError, so FileSubscriber handles the miss
        // in onNext as an open failure.
        CachedNorravioFile f = CacheManager.getInstance().getCachedFile(file, CacheType.ORIGINAL);
        File f2 = null;
        if (f != null) {
            f2 = f.getCachePath();
        }
        subscriber.onNext(f2);
        subscriber.onCompleted();
    }
}
