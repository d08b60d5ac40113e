/*
 * Emitter body for loadRecords, run on the io scheduler: it emits the finished-task query result
 * as one item and completes, and RecordsLoadedAction then picks the empty or filled view.
 */
package norravio.android.v2.ui.transtasks.historyrecord;

import java.util.List;

import norravio.android.dao.TransTask;
import norravio.android.dao.TransTaskDao;

import rx.Emitter;
import rx.functions.Action1;

class LoadRecordsEmitter implements Action1<Emitter<List<TransTask>>> {
    final HistoryRecordPresenterImpl presenter;

    LoadRecordsEmitter(HistoryRecordPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Emitter<List<TransTask>> listEmitter) {
        listEmitter.onNext(TransTaskDao.queryFinished());
        listEmitter.onCompleted();
    }
}
