/*
 * Source for loadTasks, run on the io scheduler: it reads the running, waiting and aborted task
 * list once, emits it as a single value and completes.
 */
package norravio.android.v2.ui.transtasks;

import java.util.List;

import norravio.android.dao.TransTask;
import norravio.android.dao.TransTaskDao;

import rx.Emitter;
import rx.functions.Action1;

class LoadTasksAction implements Action1<Emitter<List<TransTask>>> {
    private final TransTasksPresenter presenter;

    LoadTasksAction(TransTasksPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Emitter<List<TransTask>> e) {
        e.onNext(TransTaskDao.listRunningWaitingAbortedTasks());
        e.onCompleted();
    }
}
