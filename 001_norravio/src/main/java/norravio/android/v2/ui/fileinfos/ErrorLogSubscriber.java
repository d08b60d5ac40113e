/*
 * Error callback that logs the throwable's stack trace at error level and then has the owning
 * dialog fragment show it with the file-history failure message.
 */
package norravio.android.v2.ui.fileinfos;

import android.util.Log;

import norravio.android.R;
import norravio.android.model.json.NeedEmailAuthPayload;
import norravio.android.service.ServiceConstants;
import norravio.android.utils.LogUtils;

import rx.functions.Action1;

class ErrorLogSubscriber implements Action1<Throwable> {
    final FileInfosDialogFragment owner;

    ErrorLogSubscriber(FileInfosDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void call(Throwable throwable) {
        // The tag and message prefix come from helper calls, and LogUtils appends the full stack
        // trace as text.
        Log.e(NeedEmailAuthPayload.decode(""), ServiceConstants
                .decodeString("") +
                LogUtils.stackTraceToString(throwable));
        owner.showError(throwable, R.string.get_file_histories_failed);
    }
}
