/*
 * Source for startAllTasks, run on the io scheduler: it lists tasks whose stored status matches
 * ABORT's string form, and for each one sets WAITING, saves it and emits it before completing.
 */
package norravio.android.v2.ui.transtasks;

import java.util.List;

import norravio.android.dao.TransTask;
import norravio.android.dao.TransTaskDao;
import norravio.android.utils.CollectionUtils;

import rx.Emitter;
import rx.functions.Action1;

class RetryAbortedTasksAction implements Action1<Emitter<TransTask>> {
    private final TransTasksPresenter presenter;

    RetryAbortedTasksAction(TransTasksPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Emitter<TransTask> e) {
        List<TransTask> tasks = TransTaskDao.listTasksByStatus(TransTask.TransStatus.ABORT.toString());
        if (!CollectionUtils.isCollectionEmpty(tasks)) {
            for (TransTask task : tasks) {
                task.setStatus(TransTask.TransStatus.WAITING);
                TransTaskDao.updateTask(task);
                // Each task is emitted only after it is saved; with no aborted tasks, only
                // completion is sent.
                e.onNext(task);
            }
        }
        e.onCompleted();
    }
}
