/*
 * Handles a failed restore request. It logs the throwable with its full stack trace, then hands it
 * to the dialog fragment's showError with the restore-failed message.
 */
package norravio.android.v2.ui.fileinfos;

import android.util.Log;

import norravio.android.R;
import norravio.android.callback.LogTags;
import norravio.android.delegate.DelegateStrings;
import norravio.android.utils.LogUtils;

import rx.functions.Action1;

class RestoreErrorHandler implements Action1<Throwable> {
    final FileInfosDialogFragment fragment;

    RestoreErrorHandler(FileInfosDialogFragment fileInfosDialogFragment) {
        this.fragment = fileInfosDialogFragment;
    }

    @Override
    public void call(Throwable th) {
        Log.e(LogTags.tag(""), DelegateStrings.text((Object) "") + LogUtils.stackTraceToString(th));
        // showError decides between the connection dialog and a toast, so network errors here may
        // not show restore_failed at all.
        this.fragment.showError(th, R.string.restore_failed);
    }
}
