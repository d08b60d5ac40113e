/*
 * Error handler for abortAll that does nothing. Because the subscriber has an error handler,
 * RxJava does not raise OnErrorNotImplementedException, and a failure is dropped silently.
 */
package norravio.android.v2.ui.transtasks;

import rx.functions.Action1;

class IgnoreErrorAction implements Action1<Throwable> {

    final TransferTasksPresenterImpl presenter;

    IgnoreErrorAction(final TransferTasksPresenterImpl presenterImpl) {
        presenter = presenterImpl;
    }

    @Override
    public void call(Throwable throwable) {

    }
}
