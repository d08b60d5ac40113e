/*
 * Default handling for every NorravioCallback event, each turned into a user-visible reaction on
 * the stored Context. Authentication failures go to the account helper, and the other errors
 * become toasts built from string resources or from the text passed in.
 */
package norravio.android.receiver;

import android.content.Context;

import norravio.android.R;
import norravio.android.utils.AccountHelper;
import norravio.android.utils.UiUtils;
import norravio.android.v2.exception.NorravioException;

abstract class AbstractNorravioCallback implements NorravioCallback {
    /**
     * Shared with subclasses, which use it to build their own toast text.
     */
    protected Context context;

    AbstractNorravioCallback(Context ctx) {
        this.context = ctx;
    }

    @Override
    public void onAuthenticationFailed() {
        AccountHelper.showAccountOverdue(context);
    }

    @Override
    public void onInternalError() {
        UiUtils.showResToast(context, R.string.errorcode_internalerror_not_implemented);
    }

    @Override
    public void onNoNetwork() {
        UiUtils.showResToast(context, R.string.all_connection_error);
    }

    @Override
    public void onRequestFailed(int httpStatus, String errorCode, String detailMsg) {
        UiUtils.showTextToast(
                context,
                String.format(NorravioException.decodeString(""), errorCode, detailMsg));

    }

    @Override
    public void onUnknownError(String errorMsg) {
        UiUtils.showTextToast(context, errorMsg);
    }
}
