/*
 * Shared base for receiver result handlers. It turns the common receiver callbacks into feedback
 * through the stored Context: the account-overdue prompt for an expired session, and toasts for
 * internal errors, connection errors and plain messages. Each status callback (onCancel, onStart,
 * onFinish, onError, onResult) forwards to one ReceiverCallback method. So a subclass that
 * overrides, for example, onConnectionError also changes what onFinish shows.
 */
package norravio.android.receiver;

import android.content.Context;

import norravio.android.R;
import norravio.android.utils.AccountHelper;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.data.remote.api.RestoreHistoryFileInfo;

abstract class AbstractReceiverHandler implements ReceiverCallback, StatusCallback {
    /**
     * Set once in the constructor and used by every toast and by the account prompt.
     */
    protected Context context;

    AbstractReceiverHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onSessionExpired() {
        AccountHelper.showAccountOverdue(context);
    }

    @Override
    public void onInternalError() {
        ToastUtils.showMessage(context, R.string.errorcode_internalerror_not_implemented);
    }

    @Override
    public void onConnectionError() {
        ToastUtils.showMessage(context, R.string.all_connection_error);
    }

    @Override
    public void showFormattedMessage(int formatId, String arg1, String arg2) {
        ToastUtils.showMessage(context,
                String.format(RestoreHistoryFileInfo.decode(""), arg1, arg2));
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showMessage(context, message);
    }

    // The NorravioReceiver's common results, handed to the callbacks above.
    @Override
    public void onCancel() {
        onSessionExpired();
    }

    @Override
    public void onStart() {
        onInternalError();
    }

    @Override
    public void onFinish() {
        onConnectionError();
    }

    @Override
    public void onError(int httpStatus, String errorCode, String detailMsg) {
        // Only errorCode and detailMsg go on, as the two string arguments of the formatted
        // message; httpStatus is not passed further.
        showFormattedMessage(0, errorCode, detailMsg);
    }

    @Override
    public void onResult(String msg) {
        showMessage(msg);
    }
}
