/*
 * Produces the listing of the presenter's current directory as TaskResults on subscription. First
 * it swaps in a fresh directory object when the directory's sandbox differs from the one stored
 * under the same id. It emits at most two items and then completes, or reports any exception
 * through onError.
 */
package norravio.android.v2.ui.fileinfos;

import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;
import norravio.android.dao.SandboxDao;
import norravio.android.delegate.DelegateStrings;
import norravio.android.delegate.TaskResult;

import rx.Observable;
import rx.Subscriber;

class LoadDirectoryOnSubscribe implements Observable.OnSubscribe<TaskResult> {
    final FileInfosPresenter presenter;

    LoadDirectoryOnSubscribe(FileInfosPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Subscriber<? super TaskResult> subscriber) {
        try {
            NSSandbox s = this.presenter.directory.getPath().getSandbox();
            // A differing stored sandbox means the directory is reloaded by sandbox path; code 7
            // tells the subscriber the directory was replaced.
            if (s != null && !s.equals(SandboxDao.findById(s.getSandboxId()))) {
                NorravioObject o = ObjectDao.findBySandboxPath(s.getSandboxId(),
                        this.presenter.directory.getPath().getNorravioPath());
                if (o instanceof NorravioDirectory) {
                    this.presenter.directory = (NorravioDirectory) o;
                    subscriber.onNext(new TaskResult(7, null, null));
                }
            }
            subscriber.onNext(DelegateStrings.listDirectory(this.presenter.directory.getPath()));
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
