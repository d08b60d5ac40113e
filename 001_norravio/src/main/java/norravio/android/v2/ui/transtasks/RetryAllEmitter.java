/*
 * Emitter used by retryAll. On the subscribe thread it loads every ABORT task, sets it back to
 * WAITING, saves it and emits it, then emits onCompleted.
 */
package norravio.android.v2.ui.transtasks;

import java.util.List;

import norravio.android.dao.TransTaskDao;
import norravio.android.dao.TransferTask;
import norravio.android.utils.CollectionUtils;

import rx.Emitter;
import rx.functions.Action1;

class RetryAllEmitter implements Action1<Emitter<TransferTask>> {

    final TransferTasksPresenterImpl presenter;

    RetryAllEmitter(final TransferTasksPresenterImpl presenterImpl) {
        presenter = presenterImpl;
    }

    @Override
    public void call(Emitter<TransferTask> emitter) {
        List<TransferTask> tasks = TransTaskDao.listTasksByStatus(TransferTask.TransStatus.ABORT.toString());
        // With no aborted tasks nothing is emitted, but onCompleted below still runs the
        // completion action.
        if (!CollectionUtils.isEmpty(tasks)) {
            for (TransferTask task : tasks) {
                task.setStatus(TransferTask.TransStatus.WAITING);
                TransTaskDao.updateTask(task);
                emitter.onNext(task);
            }
        }

        // emit completed
        emitter.onCompleted();
    }
}
