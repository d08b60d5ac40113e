package norravio.android.v2.ui.transtasks;

import rx.functions.Action0;

class ReloadAction implements Action0 {
  final TransTasksHost host;

  /**
   * Constructor.
   *
   * @param ref Host instance.
   */
  ReloadAction(TransTasksHost ref) {
    this.host = ref;
  }

  /**
   * Shows the loading indicator.
   */
  @Override
  public void call() {
    host.view.setLoadingIndicator(true);
  }
}
