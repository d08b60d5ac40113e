/*
 * Completion action of the abortAll pipeline. It runs once every aborted task has been emitted and
 * turns the view's loading indicator on.
 */
package norravio.android.v2.ui.transtasks;

import rx.functions.Action0;

class AbortCompleteAction implements Action0 {

    final TransferTasksPresenterImpl presenter;

    AbortCompleteAction(final TransferTasksPresenterImpl presenterImpl) {
        presenter = presenterImpl;
    }

    @Override
    public void call() {
        // show loading
        presenter.view.setLoading(true);
    }
}
