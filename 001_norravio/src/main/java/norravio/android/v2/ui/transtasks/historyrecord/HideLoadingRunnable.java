/*
 * Posted by HistoryRecordFragment.showRecords to set the fragment's loading layout to state 0 on
 * the view's queue.
 */
package norravio.android.v2.ui.transtasks.historyrecord;

class HideLoadingRunnable implements Runnable {
    final HistoryRecordFragment fragment;

    HideLoadingRunnable(HistoryRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadingLayout.showState(0);
    }
}
