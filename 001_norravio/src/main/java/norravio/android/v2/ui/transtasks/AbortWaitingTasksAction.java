/*
 * Runs as an RxJava emitter callback that looks up every task stored with WAITING status, switches
 * each to ABORT, writes it back through TransTaskDao and emits it. The presenter reference is held
 * but not read here.
 */
package norravio.android.v2.ui.transtasks;

import java.util.List;

import norravio.android.dao.TransTask;
import norravio.android.dao.TransTaskDao;
import norravio.android.utils.CollectionUtils;

import rx.Emitter;
import rx.functions.Action1;

class AbortWaitingTasksAction implements Action1<rx.Emitter<TransTask>> {
    final TransTasksPresenter presenter;

    AbortWaitingTasksAction(TransTasksPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Emitter<TransTask> emitter) {
        List<TransTask> waiting = TransTaskDao.listTasksByStatus(TransTask.TransStatus.WAITING.toString());
        if (!CollectionUtils.isCollectionEmpty(waiting)) {
            for (TransTask task : waiting) {
                // mark each as ABORT and persist
                task.setStatus(TransTask.TransStatus.ABORT);
                TransTaskDao.updateTask(task);
                emitter.onNext(task);
            }
        }
        // Completion is signalled even when no task was waiting, so subscribers still finish after
        // receiving no items.
        emitter.onCompleted();
    }
}
