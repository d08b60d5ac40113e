/*
 * An RxJava no-argument callback that tells the presenter's view to hide its loading indicator.
 */
package norravio.android.v2.ui.transtasks;

import rx.functions.Action0;

class HideLoadingAction implements Action0 {
    final TransTasksPresenter presenter;

    HideLoadingAction(TransTasksPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call() {
        presenter.view.showLoading(false);
    }
}
