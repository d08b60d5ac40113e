/*
 * Callback for one TransferTask on behalf of a TransactionCleaner. onStart and onError show a
 * toast naming the task's object, each from its own string resource, but only when the cleaner's
 * cleanOnly flag is set. onFinish always starts NorravioTransportService for the task.
 */
package norravio.android.delegate;

import android.content.Intent;

import norravio.android.R;
import norravio.android.dao.TransferTask;
import norravio.android.service.NorravioTransportService;
import norravio.android.utils.ServiceStarter;
import norravio.android.utils.ToastUtils;

class UploadStartDelegate implements Callback {
    final boolean notifyResult;
    final TransactionCleaner outer;
    final TransferTask task;

    UploadStartDelegate(final TransactionCleaner outer, final TransferTask task, final boolean notifyResult) {
        this.outer = outer;
        this.task = task;
        this.notifyResult = notifyResult;
    }

    @Override
    public void onStart() {
        if (this.outer.cleanOnly) {
            ToastUtils.showText(this.outer.context, String.format(this.outer.context.getString(R.string.file_added_to_upload_list_wifi), this.task.getPath().getObjectName()));
        }
    }

    @Override
    public void onError() {
        if (this.outer.cleanOnly) {
            ToastUtils.showText(this.outer.context, String.format(this.outer.context.getString(R.string.file_added_to_upload_list_network), this.task.getPath().getObjectName()));
        }
    }

    @Override
    public void onFinish() {
        final Intent launchIntent = new Intent(this.outer.context, NorravioTransportService.class);
        // The service receives the task id and whether to notify the result under these extra
        // keys; ServiceStarter does the actual start.
        launchIntent.putExtra("task_id", this.task.getId());
        launchIntent.putExtra("notify_result", this.notifyResult);
        ServiceStarter.startService(this.outer.context, launchIntent);
    }
}
