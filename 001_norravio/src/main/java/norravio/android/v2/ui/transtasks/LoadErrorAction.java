/*
 * Error callback of clearNonRunningTasks: any failure triggers loadTasks(true), so the view still
 * receives the current list.
 */
package norravio.android.v2.ui.transtasks;

import rx.functions.Action1;

class LoadErrorAction implements Action1<Throwable> {
    private final TransTasksPresenter presenter;

    LoadErrorAction(TransTasksPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable e) {
        this.presenter.loadTasks(true);
    }
}
