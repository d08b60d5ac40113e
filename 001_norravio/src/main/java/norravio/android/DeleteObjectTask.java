/*
 * Deletes a remote object in the background for the explorer screen. It shows progress dialog 3,
 * calls the account API to delete, then marks the current directory invalid in the local database
 * and reloads the listing on success. Failures become toasts, error dialogs, account-overdue
 * handling or the not-found callback, and anything unmatched goes to the base class. Both result
 * paths stop early once the activity is destroyed, so no dialog or listing is touched after that.
 */
package norravio.android;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import norravio.android.cache.CacheFile;
import norravio.android.common.Preconditions;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.connection.AccountApi;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;
import norravio.android.task.SafeAsyncTask;
import norravio.android.utils.AuthFailureHandler;
import norravio.android.utils.LogUtils;
import norravio.android.utils.ToastUtils;
import norravio.android.utils.json.JsonSeparators;

class DeleteObjectTask extends SafeAsyncTask<Void, Void, Void> {

    DeleteObjectTask(NorravioExplorer explorer, NorravioObject object, String filename) {
        this.explorer = explorer;
        // A null object or an empty filename is rejected by Preconditions here, after the explorer
        // is already assigned.
        Preconditions.checkNotNull(object);
        Preconditions.checkArgument(!TextUtils.isEmpty(filename));
        this.object = object;
        targetName = filename;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Dialog id 3 is the one hideProgressDialog dismisses, so every path that dismisses must
        // pair with this call.
        explorer.showDialog(3);
    }

    @Override
    protected Void runTask(Void... params) throws Exception {
        // The remote delete runs before any database work. If it throws, the cache stays as it was
        // and isErrorHandled decides the outcome.
        AccountApi.deleteObject(object, targetName);
        SQLiteDatabase db = AppPreferences.getInstance().getDatabase();
        // setTransactionSuccessful is reached only when markInvalid returns normally. The finally
        // block then ends the transaction, committing it in that case and rolling it back
        // otherwise.
        db.beginTransaction();
        try {
            // The directory invalidated is the one the explorer is showing, not a path taken from
            // the deleted object.
            ObjectDao.markInvalid(db, ObjectDao.getDirectory(db, explorer.currentPath));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return null;
    }

    @Override
    protected void onResult(Void o) {
        super.onResult(o);
        if (explorer.isActivityDestroyed()) {
            LogUtils.error(NorravioExplorer.TAG, JsonSeparators.unscramble(""));
            return;
        }

        hideProgressDialog();
        // The listing of the current path is reloaded after invalidation. The second argument is
        // true here, while the refresh receiver passes false.
        explorer.objectLoader.load(explorer.currentPath, true, false);
    }

    @Override
    protected boolean isErrorHandled(Exception error) {
        // On a destroyed activity the error counts as handled so nothing reaches the dead UI.
        // Otherwise the progress dialog is closed before any error UI appears.
        if (explorer.isActivityDestroyed()) {
            LogUtils.error(NorravioExplorer.TAG, CacheFile.unscramble(""));
            return true;
        } else {
            hideProgressDialog();
        }

        if (error instanceof ConnectionException) {
            ToastUtils.showConnectionError(explorer);
            return true;
        }

        // The checks run in order: duplicate name, too many objects, authentication failure,
        // sandbox denial, then file lock. A RequestException matching none of these falls through
        // to the later checks.
        if (error instanceof RequestException) {
            RequestException requestException = (RequestException) error;
            if (requestException.isDuplicateName()) {
                explorer.showErrorDialog(2);
                return true;
            } else if (requestException.isTooManyObjects()) {
                explorer.showErrorDialog(3);
                return true;
            } else if (requestException.isAuthenticationFailed()) {
                AuthFailureHandler.onAccountOverdue(explorer);
                return true;
            } else if (requestException.isSandboxDenied()) {
                // The message is filled with the object's name and the name of the current
                // directory's sandbox.
                ToastUtils.showError(explorer, String.format(explorer.getString(R.string.delete_failed_no_right_to_edit_in_sync_folder), object.getPath().getObjectName(), explorer.currentPath.getSandbox().getName()));
                return true;
            } else if (requestException.isFileBeingLocked()) {
                ToastUtils.showError(explorer, String.format(explorer.getString(R.string.file_being_locked_by_others_or_another_machine), object.getPath().getObjectName()));
                return true;
            }
        }

        if (error instanceof NorravioObjectNotFoundException) {
            explorer.onObjectNotFound();
            return true;
        }

        // Any error not matched above is left to SafeAsyncTask's default handling.
        return super.isErrorHandled(error);
    }

    private void hideProgressDialog() {
        explorer.dismissDialog(3);
    }

    final NorravioExplorer explorer;
    private final String targetName;

    private final NorravioObject object;

}
