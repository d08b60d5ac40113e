/*
 * Observable source that reloads the listing of the presenter's current directory. If the
 * directory's sandbox differs from the copy stored in the database, it first re-reads the
 * directory by sandbox id and path, replaces owner.directory and emits LoadResult(7, null, null).
 * It then emits the loaded file list and completes, and any exception goes to onError.
 */
package norravio.android.v2.ui.fileinfos;

import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;
import norravio.android.dao.SandboxDao;
import norravio.android.delegate.FileListDelegate;
import norravio.android.delegate.LoadResult;

import rx.Observable;
import rx.Subscriber;

class ObjectRefreshSubscribe implements Observable.OnSubscribe<LoadResult> {

    final FileInfosPresenter owner;

    ObjectRefreshSubscribe(FileInfosPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void call(Subscriber<? super LoadResult> subscriber) {
        try {
            NSSandbox sandbox = owner.directory.getPath().getSandbox();
            if (sandbox != null && !sandbox.equals(
                    SandboxDao.findSandbox(sandbox.getSandboxId()))) {
                /*
                 * 沙箱与数据库中的不一致时，重新获取文件夹
                 */
                NorravioObject object = ObjectDao.findObject(sandbox.getSandboxId(),
                                                             owner.directory.getPath().getNorravioPath());
                // Only a directory replaces the current one. Any other result, including null,
                // keeps the old directory and skips the extra emission.
                if (object instanceof NorravioDirectory) {
                    owner.directory = (NorravioDirectory) object;
                    subscriber.onNext(new LoadResult(7, null, null));
                }
            }
            // Reads owner.directory after any replacement above, so the listing comes from the
            // refreshed directory.
            LoadResult result = FileListDelegate.loadFileList(owner.directory.getPath());
            subscriber.onNext(result);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
