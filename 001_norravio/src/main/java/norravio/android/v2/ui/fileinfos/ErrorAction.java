/*
 * Rx error handler that ignores the throwable and switches the directory fragment to its error
 * state.
 */
package norravio.android.v2.ui.fileinfos;

import rx.functions.Action1;

class ErrorAction implements Action1<Throwable> {
    final DirectoryFragment presenter;

    ErrorAction(DirectoryFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable throwable) {
        presenter.showErrorState();
    }
}
