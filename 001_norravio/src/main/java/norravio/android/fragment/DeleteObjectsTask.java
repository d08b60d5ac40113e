/*
 * Deletes a list of objects in the background. For each path it looks up the local record,
 * prepares it remotely through ConnectionApi, then removes it from the local database in one
 * transaction and publishes a progress event. Failures are folded into a DeleteObjectsResult whose
 * enum tells the dialog what went wrong. Progress and the final result both go to optional
 * listeners on the owning DeleteObjectsDialog.
 */
package norravio.android.fragment;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import norravio.android.AccountManager2;
import norravio.android.common.NorravioPath;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.connection.ConnectionApi;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;
import norravio.android.delegate.FavoriteCacheManager;
import norravio.android.task.AsyncLoadTask;
import norravio.android.utils.ObjectUtils;

/**
 * 删除文件的任务
 */
class DeleteObjectsTask
        extends AsyncLoadTask<List<NorravioPath>, IndexedPath, DeleteObjectsResult> {

    // 任务的容器
    final DeleteObjectsDialog owner;

    DeleteObjectsTask(DeleteObjectsDialog dialog) {
        this.owner = dialog;
    }

    @Override
    protected DeleteObjectsResult runInBackground(List<NorravioPath>... params) {
        // Only the first parameter list is used, and the loop index doubles as the progress index.
        List<NorravioPath> paths = params[0];
        try {
            NorravioObject object;
            SQLiteDatabase db = AccountManager2.getInstance().getDatabase();
            for (int i = 0; i < paths.size(); ++i) {
                NorravioPath path = paths.get(i);
                object = ObjectDao.getObject(path);
                // Paths with no local record are skipped without a progress event, so indices can
                // have gaps: for [a, b, c] with b missing, progress reports 0 and 2.
                if (object == null) {
                    continue;
                }

                // The remote step runs before any local change, so if it throws, that object's
                // local rows are untouched. Objects earlier in the list stay deleted even though
                // the result then reports a failure for the whole list.
                ConnectionApi.prepare(object);

                // Clearing the parent's children and removing the object share one transaction:
                // endTransaction in finally rolls both back unless setTransactionSuccessful was
                // reached.
                db.beginTransaction();
                try {
                    ObjectDao.deleteChildrenOf(db,
                            ObjectDao.findByPath(db, object.getPath().getParent()));
                    ObjectUtils.removeObject(db, object,
                            FavoriteCacheManager.isUnderFavorite(object.getPath()));
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }

                publishProgress(new IndexedPath(i, path));
            }

            return new DeleteObjectsResult(
                    DeleteObjectsDialog.DeleteObjectsResultEnum.RESULT_SUCCESS, paths);
        } catch (ConnectionException e) {
            return new DeleteObjectsResult(
                    DeleteObjectsDialog.DeleteObjectsResultEnum.RESULT_NO_NETWORK, paths);
        } catch (RequestException e) {
            // Unauthorized and sandbox-denied get their own results. Other statuses below 500 are
            // rethrown to the task's error path, while 500 and above count as no network; for
            // example, 404 is rethrown and 503 gives RESULT_NO_NETWORK.
            if (e.isUnthorized()) {
                return new DeleteObjectsResult(
                        DeleteObjectsDialog.DeleteObjectsResultEnum.RESULT_AUTH_FAILED, paths);
            } else if (e.isSandboxDenied()) {
                return new DeleteObjectsResult(
                        DeleteObjectsDialog.DeleteObjectsResultEnum.RESULT_SANDBOX_DENIED, paths);
            } else if (e.getHttpStatus() < 500) {
                throw e;
            }
            return new DeleteObjectsResult(
                    DeleteObjectsDialog.DeleteObjectsResultEnum.RESULT_NO_NETWORK, paths);
        } catch (NorravioObjectNotFoundException e) {
            return new DeleteObjectsResult(
                    DeleteObjectsDialog.DeleteObjectsResultEnum.RESULT_PARENT_NOT_EXISTS, paths);
        }
    }

    @Override
    protected void onProgressUpdate(IndexedPath... values) {
        // The listener is optional, and each update carries the original list index together with
        // its path.
        if (owner.progressListener != null) {
            owner.progressListener.onPathItemSelected(values[0].getIndex(), values[0].getPath());
        }
    }

    @Override
    protected void onResult(DeleteObjectsResult result) {
        if (owner.resultListener != null) {
            owner.resultListener.onDeleteResult(result);
        }
    }
}
