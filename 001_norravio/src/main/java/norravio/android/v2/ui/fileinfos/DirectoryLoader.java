/*
 * Loads a directory's contents for the presenter as an Rx source. If the directory's sandbox no
 * longer equals the stored copy, the path is looked up again; when that finds a directory, it
 * replaces the presenter's directory and a status-7 result is emitted first. It then emits the
 * repository load of the current path and completes, and any exception goes to onError.
 */
package norravio.android.v2.ui.fileinfos;

import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectMetadataDao;
import norravio.android.dao.SandboxDao;
import norravio.android.delegate.DirectoryLoadResult;
import norravio.android.delegate.DirectoryRepository;

import rx.Observable;
import rx.Subscriber;

class DirectoryLoader implements Observable.OnSubscribe<DirectoryLoadResult> {
  final FileInfoPresenter presenter;

  DirectoryLoader(FileInfoPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void call(Subscriber<? super DirectoryLoadResult> subscriber) {
    try {
      NSSandbox sandbox = presenter.directory.getPath().getSandbox();
      // A null sandbox skips this refresh. If the looked-up object is not a directory, the old one
      // is kept.
      if (sandbox != null && !sandbox.equals(SandboxDao.findById(sandbox.getSandboxId()))) {
        NorravioObject maybeDir =
            ObjectMetadataDao.getByPathInSandbox(sandbox.getSandboxId(),
                presenter.directory.getPath().getNorravioPath());
        if (maybeDir instanceof NorravioDirectory) {
          presenter.directory = (NorravioDirectory) maybeDir;
          subscriber.onNext(new DirectoryLoadResult(7, null, null));
        }
      }
      subscriber.onNext(DirectoryRepository.loadDirectory(presenter.directory.getPath()));
      subscriber.onCompleted();
    } catch (Exception e) {
      subscriber.onError(e);
    }
  }
}
