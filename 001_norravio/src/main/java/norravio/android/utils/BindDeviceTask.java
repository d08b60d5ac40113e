/*
 * Binds the device for push in the background by passing data[0], with the push registry's uuid
 * and token, to ConnectionApi.bindDevice. On completion it reports the outcome: a failure toast,
 * or the URL dialog if it is ready.
 */
package norravio.android.utils;

import android.text.TextUtils;

import norravio.android.AccountManager2;
import norravio.android.R;
import norravio.android.common.utils.ToastCompact;
import norravio.android.connection.ConnectionApi;
import norravio.android.push.PushRegistry;
import norravio.android.task.AsyncLoadTask;

class BindDeviceTask extends AsyncLoadTask<String, Void, Boolean> {
    BindDeviceTask() {
    }

    @Override
    protected Boolean doInBackground(String... data) throws Exception {
        String uuid = PushRegistry.getInstance().getUuid();
        String token = PushRegistry.getInstance().getToken();
        // Without a push token nothing is sent, and the task counts as failed.
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        return Boolean.valueOf(ConnectionApi.bindDevice(data[0], uuid, token));
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // result comes from doInBackground and is unboxed here.
        if (!result.booleanValue()) {
            ToastCompact.makeText(AccountManager2.getContext(), (int) R.string.operation_failed, 1).show();
        } else {
            UrlDialogManager.getInstance().showDialogIfReady(true);
        }
    }

    @Override
    protected boolean onError(Exception e) {
        // Shows the same failure toast as a false result from the background step.
        ToastCompact.makeText(AccountManager2.getContext(), (int) R.string.operation_failed, 1).show();
        return true;
    }
}
