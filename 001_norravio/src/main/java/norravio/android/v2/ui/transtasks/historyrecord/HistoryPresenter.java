package norravio.android.v2.ui.transtasks.historyrecord;

import io.zalmedor.appchooser.ui.base.BasePresenter;

public interface HistoryPresenter extends BasePresenter {
  /**
   * Loads historical tasks.
   *
   * @param limit Record limit.
   */
  void loadTasks(@SuppressWarnings("SameParameterValue") int limit);

  /**
   * Deletes all history tasks from storage.
   */
  void deleteAll();

}
