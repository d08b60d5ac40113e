/*
 * Source for clearNonRunningTasks, run on the io scheduler: it removes each listed task that is
 * not RUNNING, then emits one freshly read list and completes.
 */
package norravio.android.v2.ui.transtasks;

import java.io.File;
import java.io.IOException;
import java.util.List;

import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.TransTask;
import norravio.android.dao.TransTaskDao;
import norravio.android.utils.CollectionUtils;
import norravio.android.utils.StorageUtils2;

import org.apache.commons.io.FileUtils;

import rx.Emitter;
import rx.functions.Action1;

class ClearNonRunningTasksAction implements Action1<Emitter<List<TransTask>>> {
    private final TransTasksPresenter presenter;

    ClearNonRunningTasksAction(TransTasksPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Emitter<List<TransTask>> e) {
        List<TransTask> tasks = TransTaskDao.listRunningWaitingAbortedTasks();
        if (!CollectionUtils.isCollectionEmpty(tasks)) {
            for (TransTask task : tasks) {
                // Running tasks keep both their row and their file.
                if (task.getStatus() == TransTask.TransStatus.RUNNING) {
                    continue;
                }

                File localFile = task.getLocalFile();
                // Only an existing file inside the scratch directory is deleted; the task row is
                // deleted regardless.
                if (localFile != null && localFile.exists()
                        && StorageUtils2.isInScratchDir(localFile)) {
                    try {
                        FileUtils.forceDelete(localFile);
                    } catch (IOException e1) {
                        // This ends the stream with an error before any list is emitted, and tasks
                        // already processed stay deleted.
                        throw new FatalException(e1);
                    }
                }
                TransTaskDao.deleteTask(task);
                task.setPersisted(false);
            }
        }
        // Reading the list again reflects the deletions; with an empty first list the loop is
        // skipped and this still runs.
        e.onNext(TransTaskDao.listRunningWaitingAbortedTasks());
        e.onCompleted();
    }
}
