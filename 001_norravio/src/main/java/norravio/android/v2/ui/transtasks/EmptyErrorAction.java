/*
 * Error callback that ignores the error; removeTasks and startAllTasks use it, so their completion
 * callbacks are skipped on failure.
 */
package norravio.android.v2.ui.transtasks;

import rx.functions.Action1;

class EmptyErrorAction implements Action1<Throwable> {
    private final TransTasksPresenter presenter;

    EmptyErrorAction(TransTasksPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable e) {
        // Errors are ignored.
    }
}
