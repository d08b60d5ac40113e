/*
 * Signs a user in after signup. The UI thread shows a cancelable progress dialog, and the worker
 * requests a token with the username and password and then logs in with it. Both result handlers
 * dismiss the dialog and clear the activity's reference to this task. Success opens the home
 * screen; known errors show a toast or a dialog.
 */
package norravio.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.connection.AccountApi;
import norravio.android.task.AsyncLoadTask;
import norravio.android.utils.LoginHelper;
import norravio.android.utils.ToastUtils;

class SignupTask extends AsyncLoadTask<String, Void, Void> {
    final NorravioSignup signup;

    SignupTask(NorravioSignup signup) {
        this.signup = signup;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is shown as indeterminate and cancelable, and cancelling it hands this task
        // to ExplorerCancelDialogListener. onSuccess and onError both rely on this dialog having
        // been set here first.
        signup.progressDialog = ProgressDialog.show(signup, null,
                signup.getString(R.string.login_progress), true, true,
                new ExplorerCancelDialogListener(this));
    }

    @Override
    protected Void doWork(String... params) throws Exception {
        // At least two params are needed, username first and password second; a missing one throws
        // before any request is made.
        String username = params[0];
        String password = params[1];
        String token = AccountApi.requestToken(username, password, null);
        LoginHelper.login(username, token);
        return null;
    }

    @Override
    protected void onSuccess(Void result) {
        super.onSuccess(result);

        if (signup.isFinishingOrDestroyed()) {
            return;
        }

        if (signup.progressDialog.isShowing()) {
            signup.progressDialog.dismiss();
        }
        signup.signupTask = null;
        ToastUtils.showToast((Context) signup);

        Intent intent = new Intent(signup, NorravioHome.class);
        signup.startActivity(intent);
        signup.finish();
    }

    /**
     * Returns true for each case handled here, and errors not matched below go to the base class.
     * When the activity is finishing, the error is swallowed without touching the dialog.
     */
    @Override
    protected boolean onError(Exception error) {
        if (signup.isFinishingOrDestroyed()) {
            return true;
        }

        if (signup.progressDialog.isShowing()) {
            signup.progressDialog.dismiss();
        }
        signup.signupTask = null;

        if (error instanceof ConnectionException) {
            ToastUtils.showToast(signup);
            return true;
        }
        if (error instanceof RequestException) {
            RequestException e = (RequestException) error;
            if (e.isUserExisted()) {
                signup.showDialog(1);
                return true;
            }
            if (e.isIllegalArgument()) {
                signup.showDialog(2);
                return true;
            }
        }
        return super.onError(error);
    }
}
