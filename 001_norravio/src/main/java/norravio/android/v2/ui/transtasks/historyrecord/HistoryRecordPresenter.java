/*
 * Presenter contract for the history screen: clear the history and set a progress value.
 */
package norravio.android.v2.ui.transtasks.historyrecord;

import io.zalmedor.appchooser.ui.base.BasePresenter;

public interface HistoryRecordPresenter extends BasePresenter {
  void clearHistory();

  void setProgress(int n);
}
