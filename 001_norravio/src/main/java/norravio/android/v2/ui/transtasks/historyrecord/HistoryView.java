package norravio.android.v2.ui.transtasks.historyrecord;

import io.zalmedor.appchooser.ui.base.BaseView;

import java.util.List;

import norravio.android.dao.TransTask;

public interface HistoryView extends BaseView<HistoryPresenter> {
  /**
   * Called when there are tasks to display.
   *
   * @param trans List of historical tasks.
   */
  void showTasks(List<TransTask> trans);

  /**
   * Called when there are no tasks to display.
   */
  void showEmpty();

}
