/*
 * Runs the logout off the main thread behind a progress dialog, then, back on the main thread,
 * clears work state, dismisses the dialog, shows a logout toast and starts the welcome screen. The
 * one context passed to the constructor is used for the dialog, strings, toast and launch. A
 * context that implements Predicate and whose test returns true skips all of those post-logout
 * steps.
 */
package norravio.android.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import norravio.android.R;
import norravio.android.delegate.AbstractFileTask;
import norravio.android.v2.ui.login.WelcomeActivity;
import norravio.android.widget.Predicate;
import norravio.android.work.common.WorkHelper;

/**
 * Uses {@link AsyncTask} to run {@link LogoutUtils#logout()} at
 * background, running into {@link WelcomeActivity} after logout
 * @see {@link AsyncTask}
 */
public final class LogoutTask extends AsyncTask<Void, Void, Void> {
    private final Context context;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it stays null until the task is
     * executed.
     */
    private ProgressDialog progressDialog;

    public LogoutTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground.
        progressDialog = ProgressDialog.show(context,
                null,
                context.getString(
                        R.string.logouting));
    }

    @Override
    protected Void doInBackground(Void... params) {
        LogoutUtils.logout();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        LogUtils.verbose(
                LogoutUtils.LOG_TAG,
                AbstractFileTask.decryptString(""));

        // The context can veto the remaining steps, which then leave the dialog on screen.
        if (context instanceof Predicate) {
            if (((Predicate) context).test()) {
                return;
            }
        }


        WorkHelper.clear(context, false);
        progressDialog.dismiss();
        ToastUtils.showLogout(context);
        // Started from the same context that was given to the constructor.
        Intent intent = new Intent(context, WelcomeActivity.class);
        context.startActivity(intent);
    }
}
