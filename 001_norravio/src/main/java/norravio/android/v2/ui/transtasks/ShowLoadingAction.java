/*
 * Callback with no arguments that switches the view's loading indicator on; removeTasks passes it
 * as the completion callback.
 */
package norravio.android.v2.ui.transtasks;

import rx.functions.Action0;

class ShowLoadingAction implements Action0 {
    private final TransTasksPresenter presenter;

    ShowLoadingAction(TransTasksPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call() {
        this.presenter.view.showLoading(true);
    }
}
