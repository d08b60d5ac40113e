/*
 * Rx emitter action that clears the finished-transfer history. For each finished task, the local
 * file is force-deleted when it exists and FileUtils2 reports it deletable, and the task record is
 * deleted regardless. A single Boolean then reports whether any task was handled.
 */
package norravio.android.v2.ui.transtasks.historyrecord;

import java.io.File;
import java.io.IOException;
import java.util.List;

import norravio.android.dao.TransTaskDao;
import norravio.android.dao.TransferTask;
import norravio.android.utils.CollectionUtils;
import norravio.android.utils.FileUtils2;

import org.apache.commons.io.FileUtils;

import rx.Emitter;
import rx.functions.Action1;

class HistoryDeleter implements Action1<Emitter<Boolean>> {
  final HistoryRecordPresenterImpl presenter;

  HistoryDeleter(HistoryRecordPresenterImpl presenter) {
    this.presenter = presenter;
  }

  @Override
  public void call(Emitter<Boolean> emitter) {
    List<TransferTask> finishedTasks = TransTaskDao.listFinishedTasks();
    boolean hasDeletedFile = false;
    if (!CollectionUtils.isEmpty(finishedTasks)) {
      for (TransferTask task : finishedTasks) {
        File file = task.getFile();
        if ((file != null) && file.exists()) {
          if (FileUtils2.isDeletable(file)) {
            try {
              FileUtils.forceDelete(file);
            } catch (IOException e) {
              // A failed deletion is only printed; the loop carries on and the record below is
              // still removed.
              e.printStackTrace();
            }
          }
        }
        // The record goes even when the file was missing, kept as not deletable, or failed to
        // delete.
        TransTaskDao.deleteTask(task);
        hasDeletedFile = true;
      }
    }

    // True once any task was handled, e.g. three tasks without files still give true; an empty
    // list gives false.
    emitter.onNext(hasDeletedFile);
    emitter.onCompleted();
  }
}
