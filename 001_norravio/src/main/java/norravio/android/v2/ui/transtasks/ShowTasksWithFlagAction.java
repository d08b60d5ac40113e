/*
 * Success callback of loadTasks: the loaded list goes to showTasksWithFlag with the isTopOfList
 * value fixed when loadTasks built this action, so each load keeps its own flag.
 */
package norravio.android.v2.ui.transtasks;

import java.util.List;

import norravio.android.dao.TransTask;

import rx.functions.Action1;

class ShowTasksWithFlagAction implements Action1<List<TransTask>> {
    private final TransTasksPresenter presenter;
    private final boolean flag;

    ShowTasksWithFlagAction(TransTasksPresenter presenter, boolean flag) {
        this.presenter = presenter;
        this.flag = flag;
    }

    @Override
    public void call(List<TransTask> tasks) {
        this.presenter.view.showTasksWithFlag(tasks, this.flag);
    }
}
