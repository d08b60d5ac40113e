/*
 * Deletes one object on the server in the background, then removes it from the local database, and
 * maps each expected failure to a result that the UI thread turns into a reload, a toast, a logout
 * or a parent-missing callback. The explorer supplies the current path and the list loader. The
 * activity owns dialog 2, which the constructor passes to the base class and onPostExecute
 * dismisses, and the pendingTask field, which is cleared at the end.
 */
package norravio.android;

import android.database.sqlite.SQLiteDatabase;

import norravio.android.common.ActivityAsyncTask;
import norravio.android.common.Preconditions;
import norravio.android.common.TextDecoder;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.connection.AccountApi;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;
import norravio.android.delegate.FavoriteCacheManager;
import norravio.android.utils.LogUtils;
import norravio.android.utils.LogoutUtils;
import norravio.android.utils.SyncUtils;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.data.remote.api.PubObjectInternal;

class DeleteObjectTask2 extends ActivityAsyncTask<Void, Void, NorravioExplorer.DeleteObjectTaskResult, NorravioExplorer> {

  final NorravioExplorer explorer;
  private final NorravioObject file;

  /**
   * The object must not be null; the check runs before it is stored.
   */
  public DeleteObjectTask2(NorravioExplorer explorer, NorravioExplorer activity, NorravioObject object) {
    super(activity, 2);
    this.explorer = explorer;
    Preconditions.checkNotNull(object);
    file = object;
  }

  @Override
  protected NorravioExplorer.DeleteObjectTaskResult doInBackground(Void... params) {
    try {
      // The server delete runs first, so if it throws, the local database is not touched.
      AccountApi.delete(file);
      SQLiteDatabase db = AppSession.getInstance().getDatabase();
      // The directory invalidation and the local removal share one transaction: endTransaction in
      // the finally block commits only if setTransactionSuccessful was reached, otherwise both are
      // rolled back.
      db.beginTransaction();
      try {
        // Invalidate the cached listing of the current directory before removing the object locally
        NorravioDirectory cachedParent = ObjectDao.getDirectory(db, explorer.currentPath);
        ObjectDao.markInvalid(db, cachedParent);

        // Whether the path lies under a favorite folder is worked out before the removal and
        // passed to it.
        boolean isUnderFavDir = FavoriteCacheManager.isUnderFavorite(file.getPath());
        SyncUtils.removeObject(db, file, isUnderFavDir);
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
      return NorravioExplorer.DeleteObjectTaskResult.RESULT_SUCCESS;
    } catch (ConnectionException e) {
      LogUtils.logNoopWithThrowable(NorravioExplorer.TAG, PubObjectInternal.decode(""), e);
      return NorravioExplorer.DeleteObjectTaskResult.RESULT_NO_NETWORK;
    } catch (RequestException e) {
      // Checks run in order: unauthorized, sandbox denied, any status of 500 or above (a 503
      // counts as no network), then one specific error code meaning the file is locked; any other
      // request error is rethrown.
      if (e.isUnthorized()) {
        return NorravioExplorer.DeleteObjectTaskResult.RESULT_AUTH_FAILED;
      } else if (e.isSandboxDenied()) {
        return NorravioExplorer.DeleteObjectTaskResult.RESULT_SANDBOX_DENIED;
      } else if (e.getHttpStatus() >= 500) {
        LogUtils.infoWithThrowable(NorravioExplorer.TAG, TextDecoder.decode(""), e);
        return NorravioExplorer.DeleteObjectTaskResult.RESULT_NO_NETWORK;
      } else if ("".equals(e.getErrorCode())) {
        LogUtils.infoWithThrowable(NorravioExplorer.TAG, PubObjectInternal.decode(""), e);
        return NorravioExplorer.DeleteObjectTaskResult.RESULT_FILE_BEING_LOCKED;
      } else {
        throw e;
      }
    } catch (NorravioObjectNotFoundException e) {
      LogUtils.info(NorravioExplorer.TAG, TextDecoder.decode("") + e);
      return NorravioExplorer.DeleteObjectTaskResult.RESULT_PARENT_NOT_EXISTS;
    }
  }

  @Override
  protected void onPostExecute(NorravioExplorer.DeleteObjectTaskResult result) {
    // Returning here happens before the try block, so the dialog stays open and pendingTask is not
    // cleared on this path.
    if (activity.isDestroyedOrFinishing()) {
      LogUtils.error(NorravioExplorer.TAG, PubObjectInternal.decode(""));
      return;
    }
    try {
      activity.dismissDialog(2);
      switch (result) {
        case RESULT_SUCCESS:
          // A successful delete reloads the current directory, whose cached listing was just
          // marked invalid.
          explorer.listLoader.load(explorer.currentPath, true, false);
          break;
        case RESULT_NO_NETWORK:
          ToastUtils.showNoNetwork(activity);
          break;
        case RESULT_AUTH_FAILED:
          LogoutUtils.onAccountOverdue(activity);
          break;
        case RESULT_SANDBOX_DENIED:
          // The message takes the object's name and the current sandbox's name as its two format
          // arguments.
          ToastUtils.showMessage(activity, String.format(activity.getString(
                  R.string.delete_failed_no_right_to_edit_in_sync_folder), file.getPath().getObjectName(),
              explorer.currentPath.getSandbox().getName()));
          break;
        case RESULT_PARENT_NOT_EXISTS:
          activity.onParentNotExists();
          break;
        case RESULT_FILE_BEING_LOCKED:
          ToastUtils.showMessage(activity, explorer.getResources().getString(
              R.string.file_being_locked_by_others_or_another_machine, file.getPath().getObjectName()));
          break;
        default:
          throw new FatalException(TextDecoder.decode("") + result);
      }
    } finally {
      // Runs even when the default branch throws, so the activity never keeps a reference to a
      // finished task.
      activity.pendingTask = null;
    }
  }

}
