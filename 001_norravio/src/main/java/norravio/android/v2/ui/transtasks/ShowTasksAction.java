/*
 * Success callback of clearNonRunningTasks: the list read after deletion goes to the view's
 * showTasks on the ui scheduler.
 */
package norravio.android.v2.ui.transtasks;

import java.util.List;

import norravio.android.dao.TransTask;

import rx.functions.Action1;

class ShowTasksAction implements Action1<List<TransTask>> {
    private final TransTasksPresenter presenter;

    ShowTasksAction(TransTasksPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(List<TransTask> tasks) {
        this.presenter.view.showTasks(tasks);
    }
}
