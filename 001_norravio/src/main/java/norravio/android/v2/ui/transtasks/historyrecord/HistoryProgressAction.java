/*
 * Reacts to the delete result: a true result sets the presenter's progress to 50, and a false one
 * leaves progress unchanged.
 */
package norravio.android.v2.ui.transtasks.historyrecord;

import rx.functions.Action1;

class HistoryProgressAction implements Action1<Boolean> {
  final HistoryRecordPresenterImpl presenter;

  HistoryProgressAction(HistoryRecordPresenterImpl presenter) {
    this.presenter = presenter;
  }

  @Override
  public void call(Boolean isSuccess) {
    if (isSuccess) {
      presenter.setProgress(50);
    }
  }
}
