/*
 * Source for abortTask, run on the io scheduler: it sets the task to WAITING, saves it, emits once
 * whether its local file exists as a regular file, then completes.
 */
package norravio.android.v2.ui.transtasks;

import java.io.File;

import norravio.android.dao.TransTask;
import norravio.android.dao.TransTaskDao;

import rx.Emitter;
import rx.functions.Action1;

class ResetTransferAction implements Action1<Emitter<Boolean>> {
    private final TransTasksPresenter presenter;
    private final TransTask transfer;

    ResetTransferAction(TransTasksPresenter presenter, TransTask transfer) {
        this.presenter = presenter;
        this.transfer = transfer;
    }

    @Override
    public void call(Emitter<Boolean> e) {
        this.transfer.setStatus(TransTask.TransStatus.WAITING);
        TransTaskDao.updateTask(this.transfer);
        File localFile = transfer.getLocalFile();
        // A null path, a missing file or a directory all give false.
        e.onNext(localFile != null && localFile.exists() && localFile.isFile());
        e.onCompleted();
    }
}
