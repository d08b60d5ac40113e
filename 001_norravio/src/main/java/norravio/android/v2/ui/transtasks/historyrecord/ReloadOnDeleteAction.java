/*
 * Reloads the history with the same 100-record limit as subscribe, but only when DeleteAllAction
 * reports that records were removed.
 */
package norravio.android.v2.ui.transtasks.historyrecord;

import rx.functions.Action1;

class ReloadOnDeleteAction implements Action1<Boolean> {
  final HistoryPresenterImpl presenter;

  /**
   * Constructor.
   *
   * @param ref Caller instance.
   */
  ReloadOnDeleteAction(HistoryPresenterImpl ref) {
    this.presenter = ref;
  }

  @Override
  public void call(Boolean result) {
    if (result) {
      presenter.loadTasks(100);
    }
  }
}
