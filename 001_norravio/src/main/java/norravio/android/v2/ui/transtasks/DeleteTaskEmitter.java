/*
 * Emitter used by deleteTask. It removes the task's local file when one exists and can be deleted,
 * then removes the task's database row and marks the object as no longer stored. Finally it emits
 * a single null item and onCompleted.
 */
package norravio.android.v2.ui.transtasks;

import java.io.File;
import java.io.IOException;

import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.TransTaskDao;
import norravio.android.dao.TransferTask;
import norravio.android.utils.FileUtils2;

import org.apache.commons.io.FileUtils;

import rx.Emitter;
import rx.functions.Action1;

class DeleteTaskEmitter implements Action1<Emitter<Void>> {

    final TransferTasksPresenterImpl presenter;

    final TransferTask task;

    DeleteTaskEmitter(final TransferTasksPresenterImpl presenterImpl,
            final TransferTask transferTask) {
        presenter = presenterImpl;
        task = transferTask;
    }

    @Override
    public void call(Emitter<Void> emitter) {
        // delete from disk
        File file = task.getLocalFile();
        // When the file is absent or FileUtils2 reports it cannot be deleted, the file step is
        // skipped, but the database row is still removed below.
        if (file != null && file.exists() && FileUtils2.isDeletable(file)) {
            try {
                FileUtils.forceDelete(file);
            } catch (IOException e) {
                throw new FatalException(e);
            }
        }

        // delete from database
        TransTaskDao.deleteTask(task);
        // persisted is cleared only after the DAO delete, so it stays true if deleteTask throws.
        task.setPersisted(false);

        // Void has no values, so null serves as the single item that makes the subscriber's
        // onNext, DeleteDoneAction, run.
        emitter.onNext(null);
        emitter.onCompleted();
    }
}
