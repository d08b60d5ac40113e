/*
 * View contract for the history screen, which shows either a list of transfer tasks or an empty
 * state.
 */
package norravio.android.v2.ui.transtasks.historyrecord;

import io.zalmedor.appchooser.ui.base.BaseView;

import java.util.List;

import norravio.android.dao.TransferTask;

public interface HistoryRecordView extends BaseView<HistoryRecordPresenter> {
  void showHistory(List<TransferTask> list);

  void showEmpty();
}
