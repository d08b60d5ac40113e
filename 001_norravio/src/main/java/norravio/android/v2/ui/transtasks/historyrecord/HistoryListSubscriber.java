/*
 * Pushes loaded history to the presenter's view: a task list with entries goes to showHistory. A
 * list that CollectionUtils.isEmpty reports empty switches the view to showEmpty.
 */
package norravio.android.v2.ui.transtasks.historyrecord;

import java.util.List;

import norravio.android.dao.TransferTask;
import norravio.android.utils.CollectionUtils;

import rx.functions.Action1;

class HistoryListSubscriber implements Action1<List<TransferTask>> {
  final HistoryRecordPresenterImpl presenter;

  HistoryListSubscriber(HistoryRecordPresenterImpl presenter) {
    this.presenter = presenter;
  }

  @Override
  public void call(List<TransferTask> transferTasks) {
    if (!CollectionUtils.isEmpty(transferTasks)) {
      presenter.view.showHistory(transferTasks);
    } else {
      presenter.view.showEmpty();
    }
  }
}
