/*
 * Source for startTask, run on the io scheduler: it deletes the task's local file when that file
 * exists inside the scratch directory, then deletes its database row, marks the object not
 * persisted and emits one null.
 */
package norravio.android.v2.ui.transtasks;

import java.io.File;
import java.io.IOException;

import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.TransTask;
import norravio.android.dao.TransTaskDao;
import norravio.android.utils.StorageUtils2;

import org.apache.commons.io.FileUtils;

import rx.Emitter;
import rx.functions.Action1;

class DeleteTransferAction implements Action1<Emitter<Void>> {
    private final TransTasksPresenter presenter;
    private final TransTask transfer;

    DeleteTransferAction(TransTasksPresenter presenter, TransTask transfer) {
        this.presenter = presenter;
        this.transfer = transfer;
    }

    @Override
    public void call(Emitter<Void> e) {
        File localFile = this.transfer.getLocalFile();
        if (localFile != null && localFile.exists() && StorageUtils2.isInScratchDir(localFile)) {
            try {
                FileUtils.forceDelete(localFile);
            } catch (IOException e1) {
                // A failed file delete throws here, so the row is kept and the stream ends in
                // error.
                throw new FatalException(e1);
            }
        }
        TransTaskDao.deleteTask(this.transfer);
        this.transfer.setPersisted(false);
        // Void allows only null; the value only signals that deletion finished.
        e.onNext(null);
        e.onCompleted();
    }
}
