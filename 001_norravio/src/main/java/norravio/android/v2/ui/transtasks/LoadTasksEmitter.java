/*
 * Emitter used by loadTasks. On the subscribe thread it emits the DAO's running, waiting and
 * aborted tasks as one list, then onCompleted.
 */
package norravio.android.v2.ui.transtasks;

import java.util.List;

import norravio.android.dao.TransTaskDao;
import norravio.android.dao.TransferTask;

import rx.Emitter;
import rx.functions.Action1;

class LoadTasksEmitter implements Action1<Emitter<List<TransferTask>>> {

    final TransferTasksPresenterImpl presenter;

    LoadTasksEmitter(final TransferTasksPresenterImpl presenterImpl) {
        presenter = presenterImpl;
    }

    @Override
    public void call(Emitter<List<TransferTask>> emitter) {
        emitter.onNext(TransTaskDao.listRunningWaitingAbortedTasks());
        emitter.onCompleted();
    }
}
