/*
 * Runnable that sets the owning HistoryRecordFragment's progressView back to 0 each time it runs.
 */
package norravio.android.v2.ui.transtasks.historyrecord;

class ListRefreshRunnable implements Runnable {
  final HistoryRecordFragment owner;

  ListRefreshRunnable(HistoryRecordFragment owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.progressView.setProgress(0);
  }
}
