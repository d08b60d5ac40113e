/*
 * Receives the loaded task list on the ui scheduler and routes it to the view. A collection that
 * CollectionUtils reports as empty shows the empty state, and any other list shows the records.
 */
package norravio.android.v2.ui.transtasks.historyrecord;

import java.util.List;

import norravio.android.dao.TransTask;
import norravio.android.utils.CollectionUtils;

import rx.functions.Action1;

class RecordsLoadedAction implements Action1<List<TransTask>> {
    final HistoryRecordPresenterImpl presenter;

    RecordsLoadedAction(HistoryRecordPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(List<TransTask> records) {
        if (CollectionUtils.isCollectionEmpty(records)) {
            presenter.view.showEmpty();
        } else {
            presenter.view.showRecords(records);
        }
    }
}
