/*
 * Emitter body for HistoryRecordPresenterImpl.deleteAll, run on the io scheduler. It removes every
 * finished transfer task from the database, first deleting the task's local file only when that
 * file exists inside the scratch directory. It then emits one Boolean and completes.
 */
package norravio.android.v2.ui.transtasks.historyrecord;

import java.io.File;
import java.io.IOException;
import java.util.List;

import norravio.android.dao.TransTask;
import norravio.android.dao.TransTaskDao;
import norravio.android.utils.CollectionUtils;
import norravio.android.utils.StorageUtils2;

import org.apache.commons.io.FileUtils;

import rx.Emitter;
import rx.functions.Action1;

class DeleteRecordsEmitter implements Action1<Emitter<Boolean>> {
    final HistoryRecordPresenterImpl presenter;

    DeleteRecordsEmitter(HistoryRecordPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Emitter<Boolean> booleanEmitter) {
        // Stays false when no finished tasks exist, so ReloadAfterDeleteAction skips the reload.
        boolean hasDeleted = false;
        List<TransTask> finished = TransTaskDao.queryFinished();
        if (!CollectionUtils.isCollectionEmpty(finished)) {
            for (TransTask task : finished) {
                final File localFile = task.getLocalFile();
                // Files outside the scratch directory stay on disk, and only their task record is
                // removed.
                if (localFile != null && localFile.exists() && StorageUtils2.isInScratchDir(localFile)) {
                    try {
                        FileUtils.forceDelete(localFile);
                    } catch (IOException e) {
                        // A failed file delete is only printed, and the task row below is still
                        // deleted.
                        e.printStackTrace();
                    }
                }
                TransTaskDao.deleteTask(task);
                hasDeleted = true;
            }
        }

        booleanEmitter.onNext(hasDeleted);
        booleanEmitter.onCompleted();
    }
}
