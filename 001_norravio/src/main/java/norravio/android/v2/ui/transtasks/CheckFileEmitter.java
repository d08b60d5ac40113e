/*
 * Emitter used by retryTask. It marks the task WAITING and saves that status, then emits one
 * Boolean saying whether the task's local file is present as a regular file.
 */
package norravio.android.v2.ui.transtasks;

import java.io.File;

import norravio.android.dao.TransTaskDao;
import norravio.android.dao.TransferTask;

import rx.Emitter;
import rx.functions.Action1;

class CheckFileEmitter implements Action1<Emitter<Boolean>> {

    final TransferTasksPresenterImpl presenter;

    final TransferTask task;

    CheckFileEmitter(final TransferTasksPresenterImpl presenterImpl,
            final TransferTask transferTask) {
        presenter = presenterImpl;
        task = transferTask;
    }

    @Override
    public void call(Emitter<Boolean> emitter) {
        // set as waiting
        task.setStatus(TransferTask.TransStatus.WAITING);
        // The status change is saved before the file check, so it is stored whatever the check
        // finds.
        TransTaskDao.updateTask(task);

        // check file
        File file = task.getLocalFile();
        // The result is true only for a non-null file that exists and is not a directory. A
        // missing or null file gives false.
        emitter.onNext(file != null && file.exists() && file.isFile());

        emitter.onCompleted();
    }
}
