/*
 * Handles the outcome of a QQ share through the IUiListener callbacks. Completion and cancellation
 * are only logged under the "QQApi" tag. An error is logged and also shown to the user as a short
 * toast carrying the SDK's error message.
 */
package norravio.android.wxapi;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import norravio.android.DatabaseManager;
import norravio.android.common.exceptions.ExceedMaxRemoteListThreshold;
import norravio.android.common.utils.ToastCompact;
import norravio.android.utils.Logger;
import norravio.android.utils.glide.GlideHelper;

class QQShareListener implements IUiListener {

    final QQShareHelper helper;

    QQShareListener(QQShareHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onComplete(Object o) {
        Logger.info("QQApi",
                ExceedMaxRemoteListThreshold.decodeString(""));
    }

    @Override
    public void onError(UiError uiError) {
        Logger.error("QQApi", uiError.errorMessage);
        // The toast takes its context from DatabaseManager, not from the helper passed to the
        // constructor.
        ToastCompact.makeText(DatabaseManager.getAppContext(), uiError.errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Logger.info("QQApi", GlideHelper.decodeString(""));
    }
}
