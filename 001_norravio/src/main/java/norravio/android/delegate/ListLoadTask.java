/*
 * Lists one directory for a FileActionController. The background step calls
 * DelegateStrings.listDirectory with the path and refresh flag, and onFinished turns the returned
 * result code into a controller or activity reaction. Whatever happens in onFinished, the finally
 * block clears owner.loadTask, which is what lets FileActionController.loadPath start the next
 * load.
 */
package norravio.android.delegate;

import norravio.android.R;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.FatalException;
import norravio.android.utils.LogoutUtils;
import norravio.android.utils.TaskRunner;
import norravio.android.utils.ToastUtils;
import norravio.android.wxapi.StringDecoder;

class ListLoadTask extends TaskRunner<Void, Void, TaskResult> {
    private final NorravioPath path;
    private final boolean refresh;
    final FileActionController owner;

    public ListLoadTask(FileActionController owner, NorravioPath path, boolean refresh) {
        this.owner = owner;
        Preconditions2.checkNotNull(path, FileOpenHelper.decryptString(""));
        this.path = path;
        this.refresh = refresh;
    }

    @Override
    protected TaskResult runInBackground(Void... params) {
        return DelegateStrings.listDirectory(path, refresh);
    }

    @Override
    protected void onFinished(TaskResult result) {
        try {
            // A destroyed activity gets no callbacks, but the finally block still clears loadTask.
            if (!owner.activity.isActivityDestroyed()) {
                int resultCode = result.resultCode;
                switch (resultCode) {
                    // Only the objects and done cases reach notifyFinished; the error cases skip
                    // it, so the ToggleListener hears nothing for them.
                    case TaskResult.RESULT_OBJECTS: {
                        owner.notifyObjects(result.objects);
                        owner.notifyFinished();
                        return;
                    }
                    case TaskResult.RESULT_DONE: {
                        owner.notifyFinished();
                        return;
                    }
                    case TaskResult.RESULT_NETWORK_ERROR: {
                        owner.options.showInfoBoard(DelegateStrings2.InfoBoardOption.NETWORK_ERROR);
                        return;
                    }
                    case TaskResult.RESULT_ACCOUNT_OVERDUE: {
                        LogoutUtils.onAccountOverdue(owner.activity);
                        return;
                    }
                    case TaskResult.RESULT_NO_PERMISSION: {
                        ToastUtils.showShort(owner.activity, R.string.no_permission_to_finish_the_operation);
                        return;
                    }
                    case TaskResult.RESULT_RETRY: {
                        owner.activity.onRetry();
                        return;
                    }
                    default: {
                        // An unknown code throws FatalException with the code in its message, and
                        // loadTask is still cleared because the finally block runs as the
                        // exception leaves.
                        throw new FatalException(StringDecoder.decryptString("") + result.resultCode);
                    }
                }
            }
            return;
        } finally {
            owner.loadTask = null;
        }
    }
}
