package norravio.android.v2.ui.transtasks.historyrecord;

import java.util.List;

import norravio.android.dao.TransTask;
import norravio.android.dao.TransTaskDao;

import rx.Emitter;
import rx.functions.Action1;

class LoadTasksAction implements Action1<Emitter<List<TransTask>>> {
  final HistoryPresenterImpl presenter;

  /**
   * Constructor.
   *
   * @param ref Presenter reference.
   */
  LoadTasksAction(HistoryPresenterImpl ref) {
    this.presenter = ref;
  }

  /**
   * Emits the history tasks.
   *
   * @param emitter Backpressure emitter for list of tasks.
   */
  @Override
  public void call(Emitter<List<TransTask>> emitter) {
    List<TransTask> list = TransTaskDao.listFinishedTasks();
    emitter.onNext(list);
    emitter.onCompleted();
  }
}
