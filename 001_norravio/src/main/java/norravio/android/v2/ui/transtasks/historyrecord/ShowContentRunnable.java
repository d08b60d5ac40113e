package norravio.android.v2.ui.transtasks.historyrecord;

class ShowContentRunnable implements Runnable {
  final HistoryFragment fragment;

  /**
   * Constructor.
   *
   * @param ref View instance.
   */
  ShowContentRunnable(HistoryFragment ref) {
    this.fragment = ref;
  }

  /**
   * Switches the loading layout to content state on UI thread.
   */
  @Override
  public void run() {
    fragment.loadingLayout.setStatus(0);
  }
}
