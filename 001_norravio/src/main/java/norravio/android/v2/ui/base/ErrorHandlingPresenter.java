/*
 * Sorts a failure into one of the view's display methods. Server errors show their own message,
 * and four connection-related exception types show the no-network message. Request exceptions are
 * routed by error code, and anything else shows its stack trace text. Subclasses get the view and
 * the scheduler provider through RxPresenter.
 */
package norravio.android.v2.ui.base;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.v2.data.remote.api.ServerException;
import norravio.android.v2.util.DebugLog;

/**
 * This is a template class which represents a component handles errors
 * including network issue and backend service error.
 */
public abstract class ErrorHandlingPresenter<V extends ErrorView>
    extends RxPresenter<V>
    implements ErrorHandler {

    /**
     * Constructs the error handling presenter.
     *
     * @param view the view
     * @param schedulerProvider the scheduler
     */
    public ErrorHandlingPresenter(V view, BaseSchedulerProvider schedulerProvider) {
        super(view, schedulerProvider);
    }

    @Override
    public void handleError(Throwable error) {
        if (error instanceof ServerException) {
            view.displayMessage(error.getMessage());
        } else if (error instanceof UnknownHostException ||
                   error instanceof ConnectException ||
                   error instanceof ConnectionException ||
                   error instanceof SocketTimeoutException) {
            view.showNoNetworkError();
        } else if (error instanceof RequestException) {
            handleRequestException((RequestException) error);
        } else {
            // This fallback shows the full stack trace text rather than only the message.
            view.displayMessage(DebugLog.stackTraceOf(error));
        }
    }

    private void handleRequestException(RequestException error) {
        // The error code is matched as an exact string, and any other code shows the exception's
        // toString. A null code would make the switch throw NullPointerException.
        switch (error.getErrorCode()) {
            case "UserExisted":
                view.showAccountExists();
                break;
            case "BlockedTemporarily":
                view.showTemporarilyBlocked();
                break;
            default:
                view.displayMessage(error.toString());
        }
    }
}
