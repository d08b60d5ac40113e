/*
 * Deletes every finished transfer record and its local file, then emits whether anything was
 * removed. HistoryPresenterImpl.deleteAll runs it on the io scheduler and passes the Boolean to
 * ReloadOnDeleteAction, which reloads the list only on true.
 */
package norravio.android.v2.ui.transtasks.historyrecord;

import java.io.File;
import java.io.IOException;
import java.util.List;

import norravio.android.dao.TransTask;
import norravio.android.dao.TransTaskDao;
import norravio.android.utils.CollectionUtils;
import norravio.android.utils.FileHelper;

import org.apache.commons.io.FileUtils;

import rx.Emitter;
import rx.functions.Action1;

class DeleteAllAction implements Action1<Emitter<Boolean>> {
  final HistoryPresenterImpl presenter;

  /**
   * Constructor.
   *
   * @param ref Caller instance.
   */
  DeleteAllAction(HistoryPresenterImpl ref) {
    this.presenter = ref;
  }

  @Override
  public void call(Emitter<Boolean> emitter) {
    List<TransTask> records = TransTaskDao.listFinishedTasks();
    boolean willUpdate = false;
    // A null or empty list skips the loop, so false is emitted and no reload follows.
    if (!CollectionUtils.isEmpty(records)) {
      for (TransTask record : records) {
        File file = record.getLocalFile();
        if (file != null && file.exists()) {
          if (FileHelper.isDeletable(file)) {
            try {
              FileUtils.forceDelete(file);
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }

        TransTaskDao.deleteTask(record);
        // Set per record rather than per file, so true is emitted even when no file was deleted.
        willUpdate = true;
      }
    }

    emitter.onNext(willUpdate);
    emitter.onCompleted();
  }
}
