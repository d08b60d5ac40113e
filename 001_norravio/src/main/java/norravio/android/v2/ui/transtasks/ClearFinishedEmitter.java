/*
 * Emitter used by clearFinished. It walks the tasks from listRunningWaitingAbortedTasks and
 * removes every one that is not RUNNING, deleting its local file first and then its database row.
 * Afterwards it queries the DAO again and emits that fresh list once, followed by onCompleted. For
 * a list holding one running task and two aborted ones, only the two aborted tasks are removed.
 */
package norravio.android.v2.ui.transtasks;

import java.io.File;
import java.io.IOException;
import java.util.List;

import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.TransTaskDao;
import norravio.android.dao.TransferTask;
import norravio.android.utils.CollectionUtils;
import norravio.android.utils.FileUtils2;

import org.apache.commons.io.FileUtils;

import rx.Emitter;
import rx.functions.Action1;

class ClearFinishedEmitter implements Action1<Emitter<List<TransferTask>>> {

    final TransferTasksPresenterImpl presenter;

    ClearFinishedEmitter(final TransferTasksPresenterImpl presenterImpl) {
        presenter = presenterImpl;
    }

    @Override
    public void call(Emitter<List<TransferTask>> emitter) {
        List<TransferTask> tasks = TransTaskDao.listRunningWaitingAbortedTasks();
        if (!CollectionUtils.isEmpty(tasks)) {
            for (TransferTask task : tasks) {
                // Running tasks are left alone, so a transfer in progress keeps both its file and
                // its row.
                if (task.getStatus() == TransferTask.TransStatus.RUNNING) {
                    continue; // skip running tasks
                }

                // delete file from disk
                File file = task.getLocalFile();
                if (file != null && file.exists() && FileUtils2.isDeletable(file)) {
                    try {
                        FileUtils.forceDelete(file);
                    } catch (IOException e) {
                        // An IOException becomes a FatalException that ends the loop, so the tasks
                        // after the failing one keep their rows and files.
                        throw new FatalException(e);
                    }
                }

                // delete from database
                TransTaskDao.deleteTask(task);
                // The flag is cleared after the row is deleted, which marks this in-memory object
                // as no longer stored.
                task.setPersisted(false);
            }
        }

        // The list is queried again rather than filtered in memory, so the emitted list reflects
        // the deletions just made.
        emitter.onNext(TransTaskDao.listRunningWaitingAbortedTasks());
        emitter.onCompleted();
    }
}
