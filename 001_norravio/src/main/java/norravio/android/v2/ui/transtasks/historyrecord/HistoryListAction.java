package norravio.android.v2.ui.transtasks.historyrecord;

import java.util.List;

import norravio.android.dao.TransTask;
import norravio.android.utils.CollectionUtils;

import rx.functions.Action1;

class HistoryListAction implements Action1<List<TransTask>> {
  final HistoryPresenterImpl presenter;

  /**
   * Constructor.
   *
   * @param ref Presenter reference.
   */
  HistoryListAction(HistoryPresenterImpl ref) {
    this.presenter = ref;
  }

  /**
   * Updates the view with incoming tasks or empty state on UI thread.
   *
   * @param tasks List provided by storage.
   */
  @Override
  public void call(List<TransTask> tasks) {
    if (CollectionUtils.isEmpty(tasks)) {
      presenter.view.showEmpty();
      return;
    }

    presenter.view.showTasks(tasks);
  }
}
