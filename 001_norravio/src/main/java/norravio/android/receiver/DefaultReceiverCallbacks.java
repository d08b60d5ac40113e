/*
 * Default StatusCallback reactions for the events NorravioReceiver dispatches. onCancel
 * (authentication failure) logs the account out. onStart (InternalError with status 501) and
 * onFinish (no network) show fixed toasts. onError formats the error code and detail into a
 * message, and onResult shows its text as given. Subclasses reuse these and share the stored
 * context.
 */
package norravio.android.receiver;

import android.content.Context;

import norravio.android.R;
import norravio.android.utils.LogoutUtils;
import norravio.android.utils.NetworkUtils;
import norravio.android.utils.ToastUtils;

abstract class DefaultReceiverCallbacks implements StatusCallback {

    protected Context context;

    DefaultReceiverCallbacks(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel() {
        LogoutUtils.onAccountOverdue(context);
    }

    @Override
    public void onStart() {
        ToastUtils.showToast(context, R.string.errorcode_internalerror_not_implemented);
    }

    @Override
    public void onFinish() {
        ToastUtils.showToast(context, R.string.all_connection_error);
    }

    @Override
    public void onError(int httpStatus, String errorCode, String detailMsg) {
        ToastUtils.showMessage(context, String.format(NetworkUtils.decodeString(""), errorCode, detailMsg));
    }

    @Override
    public void onResult(String msg) {
        ToastUtils.showMessage(context, msg);
    }
}
