/*
 * Runs on the ui scheduler after delete-all emits, and reloads the history only when at least one
 * task was deleted.
 */
package norravio.android.v2.ui.transtasks.historyrecord;

import rx.functions.Action1;

class ReloadAfterDeleteAction implements Action1<Boolean> {
    final HistoryRecordPresenterImpl presenter;

    ReloadAfterDeleteAction(HistoryRecordPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Boolean done) {
        // done is unboxed here; DeleteRecordsEmitter always emits a non-null value.
        if (done) {
            presenter.loadRecords(100);
        }
    }
}
