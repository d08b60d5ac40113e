/*
 * Error handler for clearFinished. On any failure it calls loadTasks, which cancels current work
 * and reloads the list from the database.
 */
package norravio.android.v2.ui.transtasks;

import rx.functions.Action1;

class ClearErrorAction implements Action1<Throwable> {

    final TransferTasksPresenterImpl presenter;

    ClearErrorAction(final TransferTasksPresenterImpl presenterImpl) {
        presenter = presenterImpl;
    }

    @Override
    public void call(Throwable throwable) {
        // reload the task list on failure
        presenter.loadTasks();
    }
}
