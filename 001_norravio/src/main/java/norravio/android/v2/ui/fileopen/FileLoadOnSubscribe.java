/*
 * Observable source that first records the file as recently opened, then emits one local File for
 * it followed by onCompleted. It emits the favorite-cache copy if FavoriteCacheManager has one,
 * otherwise the original-size cache path, otherwise null.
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

class FileLoadOnSubscribe implements Observable.OnSubscribe<File> {
    final NorravioFile file;
    final FileOpenPresenterImpl presenter;

    FileLoadOnSubscribe(FileOpenPresenterImpl presenter, NorravioFile file) {
        this.presenter = presenter;
        this.file = file;
    }

    @Override
    public void call(Subscriber<? super File> subscriber) {
        // 加入最近打开文件列表
        RecentlyOpenedFileList.load().push(file).commit();

        // The favorite cache takes priority; when it has a copy, CacheManager is not consulted.
        File localFile = FavoriteCacheManager.getCachedFile(file);
        if (localFile != null) {
            subscriber.onNext(localFile);
            subscriber.onCompleted();
            return;
        }

        CachedNorravioFile cachedFile = CacheManager.getInstance()
                .getCachedFile(file, CacheType.ORIGINAL);
        // localFile is already null here, so an uncached file yields onNext(null), which
        // FileOpenSubscriber shows as an open failure.
        subscriber.onNext(cachedFile != null ? cachedFile.getCachePath() : localFile);
        subscriber.onCompleted();
    }
}
