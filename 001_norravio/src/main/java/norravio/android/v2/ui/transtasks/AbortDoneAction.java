/*
 * Completion action of the retryAll pipeline. It runs once every requeued task has been emitted
 * and turns the view's loading indicator off.
 */
package norravio.android.v2.ui.transtasks;

import rx.functions.Action0;

class AbortDoneAction implements Action0 {

    final TransferTasksPresenterImpl presenter;

    AbortDoneAction(final TransferTasksPresenterImpl presenterImpl) {
        presenter = presenterImpl;
    }

    @Override
    public void call() {
        // remove loading
        presenter.view.setLoading(false);
    }
}
