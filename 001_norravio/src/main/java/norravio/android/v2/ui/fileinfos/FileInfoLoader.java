/*
 * Rx source that loads the objects of the presenter's current directory through FileListDelegate,
 * honouring the recursive flag. It emits a single LoadResult and then completes. Any exception
 * from the load goes to onError instead, so a subscriber gets either one result or one error.
 */
package norravio.android.v2.ui.fileinfos;

import norravio.android.delegate.FileListDelegate;
import norravio.android.delegate.LoadResult;

import rx.Observable;
import rx.Subscriber;

/**
 * 加载当前目录下的文件列表
 */
class FileInfoLoader implements Observable.OnSubscribe<LoadResult> {
    final FileInfosPresenter owner;
    final boolean recursive;

    FileInfoLoader(FileInfosPresenter fileInfosPresenter, boolean z) {
        this.owner = fileInfosPresenter;
        this.recursive = z;
    }

    @Override
    public void call(Subscriber<? super LoadResult> subscriber) {
        try {
            LoadResult loadResult = FileListDelegate.loadObjects(this.owner.directory.getPath(), this.recursive);

            subscriber.onNext(loadResult);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
