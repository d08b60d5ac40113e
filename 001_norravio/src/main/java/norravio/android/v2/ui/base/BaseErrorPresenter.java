/*
 * Turns any Throwable from a presenter's work into one call on its MessageView. onError tests the
 * error's type in a fixed order, and handleRequestError splits RequestException further by its
 * error code. Anything unrecognised falls back to a described message. Subclasses get the view and
 * schedulers from BaseSchedulerPresenter.
 */
package norravio.android.v2.ui.base;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.v2.data.remote.api.ServerException;
import norravio.android.v2.util.ErrorMessages;

public abstract class BaseErrorPresenter<V extends MessageView> extends BaseSchedulerPresenter<V> implements ErrorPresenter {
    public BaseErrorPresenter(V view, BaseSchedulerProvider schedulers) {
        super(view, schedulers);
    }

    @Override
    public void onError(Throwable error) {
        // ServerException is checked first so the server's own message text reaches the user as
        // is. The four network types below all map to the single no-network message.
        if (error instanceof ServerException) {
            view.showMessage(error.getMessage());
        } else if (error instanceof UnknownHostException || error instanceof ConnectException ||
                   error instanceof ConnectionException || error instanceof SocketTimeoutException) {
            view.showNoNetwork();
        } else if (error instanceof RequestException) {
            handleRequestError((RequestException) error);
        } else {
            view.showMessage(ErrorMessages.describe(error));
        }
    }

    private void handleRequestError(RequestException error) {
        String remoteExceptionClassName = error.getErrorCode();
        // This switches on a String, so a null error code throws NullPointerException here.
        // Example: code "BlockedTemporarily" calls showTemporaryBlock, while an unknown code such
        // as "Other" shows error.toString().
        switch (remoteExceptionClassName) {
            case "UserExisted":
                view.showAccountExists();
                break;

            case "BlockedTemporarily":
                view.showTemporaryBlock();
                break;

            default:
                view.showMessage(error.toString());
        }

    }
}
