/*
 * Rx emitter action that reads the finished transfer tasks from TransTaskDao, emits that list as
 * its single item and then completes.
 */
package norravio.android.v2.ui.transtasks.historyrecord;

import java.util.List;

import norravio.android.dao.TransTaskDao;
import norravio.android.dao.TransferTask;

import rx.Emitter;
import rx.functions.Action1;

class HistoryLoader implements Action1<Emitter<List<TransferTask>>> {
  final HistoryRecordPresenterImpl presenter;

  HistoryLoader(HistoryRecordPresenterImpl presenter) {
    this.presenter = presenter;
  }

  @Override
  public void call(Emitter<List<TransferTask>> emitter) {
    emitter.onNext(TransTaskDao.listFinishedTasks());
    emitter.onCompleted();
  }
}
