/*
 * Runs the owner's action in phases. onPreExecute shows a cancellable progress dialog, and doWork
 * calls prepare off the UI thread. Then onSuccess or handleError dismisses the dialog and either
 * executes the action or reports the failure. Actions that are FileDelegateBase are prepared here
 * but not executed.
 */
package norravio.android.delegate;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import norravio.android.R;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.delegate.action.FileDelegateBase;
import norravio.android.task.AsyncLoadTask;
import norravio.android.utils.AccountHelper;
import norravio.android.utils.ToastUtils;

/**
 * Prepares the action of a {@link FileActionDelegate} off the UI thread, then executes it. A file
 * action executes later, once its download hands the file to {@link FileActionDelegate#attachFile}.
 */
class FileActionTask extends AsyncLoadTask<Void, Void, Void> {
    final FileActionDelegate owner;
    private AlertDialog progressDialog;

    FileActionTask(final FileActionDelegate owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = ProgressDialog.show(owner.activity, null, owner.activity.getString(R.string.publish_progress), true, true, new CancelDialogListener(this));
    }

    @Override
    protected Void doWork(final Void... array) throws Exception {
        owner.action.prepare();
        // The task's own cancellation is forwarded to the action, and onSuccess checks the
        // action's isCancelled rather than the task's.
        if (this.isCancelled()) {
            owner.action.cancel();
        }
        return null;
    }

    @Override
    protected void onSuccess(final Void void1) {
        super.onSuccess(void1);
        this.dismissProgress();
        if (owner.action.isCancelled()) {
            return;
        }
        if (!(owner.action instanceof FileDelegateBase)) {
            owner.action.execute();
        }
    }

    @Override
    protected boolean handleError(final Exception ex) {
        this.dismissProgress();
        // A connection failure opens the activity's managed dialog with id 11911 and counts as
        // handled.
        if (ex instanceof ConnectionException) {
            owner.activity.showDialog(11911);
            return true;
        }
        // Only failed authentication and sandbox denial are handled here. Any other
        // RequestException, or any other exception, falls through to the base handler.
        if (ex instanceof RequestException) {
            final RequestException ex2 = (RequestException) ex;
            if (ex2.isAuthenticationFailed()) {
                AccountHelper.showAccountOverdue(owner.activity);
                return true;
            }
            if (ex2.isSandboxDenied()) {
                ToastUtils.showTextRes(owner.activity, R.string.no_permission_to_finish_the_operation);
                return true;
            }
        }
        return super.handleError(ex);
    }

    private void dismissProgress() {
        // The dialog field is set only in onPreExecute, hence the null guard.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }
}
