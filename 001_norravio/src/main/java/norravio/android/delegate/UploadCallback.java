/*
 * Listener bound to one TransTask and its TransferManager. Cancelling starts
 * NorravioTransportService with the task id, and passes autoStart as notify_result. The start and
 * finish callbacks toast the file's object name when the manager's flag is set. Start uses a Wi-Fi
 * message and finish uses a network message.
 */
package norravio.android.delegate;

import android.content.Intent;

import norravio.android.R;
import norravio.android.dao.TransTask;
import norravio.android.service.NorravioTransportService;
import norravio.android.utils.ServiceUtils;
import norravio.android.utils.ToastUtils;

class UploadCallback implements OperationListener {
    final TransTask file;
    final boolean autoStart;
    final TransferManager outer;

    UploadCallback(TransferManager outer, TransTask file, boolean autoStart) {
        this.outer = outer;
        this.file = file;
        this.autoStart = autoStart;
    }

    @Override
    public void onCancel() {
        Intent intent = new Intent(outer.context, NorravioTransportService.class);
        intent.putExtra("task_id", file.getId());
        intent.putExtra("notify_result", autoStart);
        ServiceUtils.startServiceSafely(outer.context, intent);
    }

    @Override
    public void onStart() {

        // Both toasts depend on the same outer flag, so when it is false, only cancellation has
        // any effect.
        if (outer.flag) {
            String toast = String.format(outer.context.getString(R.string.file_added_to_upload_list_wifi),
                    file.getPath().getObjectName());
            ToastUtils.show(outer.context, toast);
        }
    }

    @Override
    public void onFinish() {
        if (outer.flag) {
            String toast = String.format(outer.context.getString(R.string.file_added_to_upload_list_network),
                    file.getPath().getObjectName());
            ToastUtils.show(outer.context, toast);
        }
    }
}
