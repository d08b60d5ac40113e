/*
 * Background task for an OperationDispatcher's operation. It shows a cancelable progress dialog,
 * runs the operation's prepare step in doWork, then dismisses the dialog. On success, a
 * LinkShareAction that is not marked completed performs its action. On failure, known connection
 * and request errors become dialogs or toasts, and anything else goes to the base class.
 */
package norravio.android.delegate;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import norravio.android.R;
import norravio.android.task.AsyncLoadTask;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.delegate.share.LinkShareAction;
import norravio.android.utils.AccountHelper;
import norravio.android.utils.ToastUtils;

class PublishTask extends AsyncLoadTask<Void, Void, Void> {
    final OperationDispatcher owner;
    private AlertDialog progressDialog;

    PublishTask(final OperationDispatcher owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Indeterminate and cancelable, with a CancelListener bound to this task for the cancel
        // event.
        this.progressDialog = ProgressDialog.show(owner.activity, null, owner.activity.getString(R.string.publish_progress), true, true, new CancelListener(this));
    }

    @Override
    protected Void doWork(final Void... array) throws Exception {
        owner.operation.prepare();
        // A cancel during prepare marks the operation completed, which makes onSuccess return
        // without performing it.
        if (this.isCancelled()) {
            owner.operation.markCompleted();
        }
        return null;
    }

    @Override
    protected void onSuccess(final Void void1) {
        super.onSuccess(void1);
        this.dismissProgress();
        if (owner.operation.isCompleted()) {
            return;
        }
        // Only a LinkShareAction is performed here; other operation types do nothing more after
        // prepare.
        if (owner.operation instanceof LinkShareAction) {
            owner.operation.performAction();
        }
    }

    @Override
    protected boolean handleError(final Exception ex) {
        // The dialog is closed before any error UI is shown, so it does not stay on top of it.
        this.dismissProgress();
        // Checks run in order and the first match wins. Returning true marks the error as handled
        // here.
        if (ex instanceof ConnectionException) {
            owner.activity.showDialog(11911);
            return true;
        } else {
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
                if (ex2.isTooManyObjects()) {
                    ToastUtils.buildDialog(owner.activity, R.string.publish_failed, R.string.too_many_object_in_pub_dir).show();
                    return true;
                }
                if (ex2.isDisabledForFreeUser()) {
                    ToastUtils.showTextRes(owner.activity, R.string.publish_disabled_for_free_user);
                    return true;
                }
            }
            // Request errors with none of these flags, and every other exception, go to the base
            // handler.
            return super.handleError(ex);
        }
    }

    private void dismissProgress() {
        // Guards against a dialog that was never created.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }
}
