/*
 * Deletes a list of remote objects on a background thread and keeps the local database in step,
 * from a retained fragment with no UI. For each path in order, it loads the local object, deletes
 * it on the server, then in one SQLite transaction invalidates the parent's eTag and removes the
 * stale local record. Progress and the final result reach the caller through two listeners, which
 * may be swapped while the task runs. Exceptions stop the loop and are mapped to a
 * DeleteObjectsResultEnum code.
 */
package norravio.android.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import java.util.List;

import norravio.android.NorravioGlobalHelper;
import norravio.android.common.NorravioPath;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.connection.NorravioRequestHelper;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.NorravioObjectDAO;
import norravio.android.delegate.FavoriteManager;
import norravio.android.utils.NorravioObjectUtils;

public class DeleteObjectsAsyncTaskFragment extends Fragment {
    private static final String TAG = DeleteObjectsAsyncTaskFragment.class.getSimpleName();

    private OnProgressUpdateListener mOnProgressUpdateListener;
    private OnDeleteObjectsFinishListener mOnDeleteObjectsFinishListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so the running AsyncTask survives activity recreation; the dialog then
        // re-attaches its listeners.
        setRetainInstance(true);
    }

    public interface OnProgressUpdateListener {
        void onProgressUpdate(int progress, NorravioPath nsPath);
    }

    public interface OnDeleteObjectsFinishListener {
        void onDeleteObjectsFinish(DeleteObjectsResult result);
    }

    public static enum DeleteObjectsResultEnum {
        RESULT_SUCCESS,
        RESULT_NO_NETWORK,
        RESULT_AUTH_FAILED,
        RESULT_PARENT_NOT_EXISTS,
        RESULT_SANDBOX_DENIED
    }

    /**
     * Pairs the outcome code with the full list that was requested.
     */
    public static final class DeleteObjectsResult {
        private final DeleteObjectsResultEnum mResult;
        private final List<NorravioPath> mNorravioPathList;

        public DeleteObjectsResult(DeleteObjectsResultEnum result,
                                   List<NorravioPath> nsPathList) {
            mResult = result;
            mNorravioPathList = nsPathList;
        }

        public DeleteObjectsResultEnum getResult() {
            return mResult;
        }

        public List<NorravioPath> getNorravioPathList() {
            return mNorravioPathList;
        }
    }

    /**
     * Carries one progress step from doInBackground to onProgressUpdate.
     */
    private static final class ProgressResult {
        private final int mProgress;
        private final NorravioPath mNorravioPath;

        public ProgressResult(int progress, NorravioPath nsPath) {
            mProgress = progress;
            mNorravioPath = nsPath;
        }

        public int getProgress() {
            return mProgress;
        }

        public NorravioPath getNorravioPath() {
            return mNorravioPath;
        }
    }

    private class DeleteObjectsTask extends AsyncTask<List<NorravioPath>,
                                                      ProgressResult,
                                                      DeleteObjectsResult> {
        @Override
        protected DeleteObjectsResult doInBackground(List<NorravioPath>... params) {
            // Only the first list given to execute is used.
            List<NorravioPath> nsPathList = params[0];

            DeleteObjectsResult result;
            try {
                SQLiteDatabase db = NorravioGlobalHelper.instance().getDB();
                for (int i = 0; i < nsPathList.size(); i++) {
                    NorravioPath np = nsPathList.get(i);
                    NorravioObject no = NorravioObjectDAO.get(np);
                    // The remote delete happens before the local transaction; if it throws, this
                    // path's local data stays unchanged and no later path is tried.
                    NorravioRequestHelper.deleteObject(no);
                    // The eTag invalidation and the local delete commit together; if anything
                    // throws before setTransactionSuccessful, endTransaction in the finally block
                    // rolls both back.
                    db.beginTransaction();
                    try {
                        // Batch deleting objects should active upgrade its
                        // parent's eTag
                        NorravioDirectory parentDir = NorravioObjectDAO.getDir(db,
                                no.getPath().getParent());
                        NorravioObjectDAO.invalidEtag(db, parentDir);
                        // Favorite membership is checked per object and handed to
                        // deleteStaledObject.
                        boolean isInFav = FavoriteManager.isContainInFavorite(no.getPath());

                        NorravioObjectUtils.deleteStaledObject(db, no, isInFav);
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                    // Reports the zero-based index of the path just finished; for three paths, the
                    // listener sees 0, 1 and 2.
                    publishProgress(new ProgressResult(i, np));
                }
                // The result always carries the whole input list, even when a failure stopped the
                // loop partway.
                result = new DeleteObjectsResult(DeleteObjectsResultEnum.RESULT_SUCCESS,
                        nsPathList);
            } catch (ConnectionException e) {
                result = new DeleteObjectsResult(DeleteObjectsResultEnum.RESULT_NO_NETWORK,
                        nsPathList);
            } catch (RequestException e) {
                // Checked in this order: unauthorized, sandbox denied, then any HTTP status of 500
                // or above is treated as no network; any other request error is rethrown out of
                // doInBackground.
                if (e.isUnthorized()) {
                    result = new DeleteObjectsResult(DeleteObjectsResultEnum.RESULT_AUTH_FAILED,
                            nsPathList);
                } else if (e.isSandboxDenied()) {
                    result = new DeleteObjectsResult(DeleteObjectsResultEnum.RESULT_SANDBOX_DENIED,
                            nsPathList);
                } else if (e.getHttpStatus() >= 500) {
                    result = new DeleteObjectsResult(DeleteObjectsResultEnum.RESULT_NO_NETWORK,
                            nsPathList);
                } else {
                    throw e;
                }
            } catch (NorravioObjectNotFoundException e) {
                result = new DeleteObjectsResult(DeleteObjectsResultEnum.RESULT_PARENT_NOT_EXISTS,
                        nsPathList);
            }

            return result;
        }

        @Override
        protected void onProgressUpdate(ProgressResult... values) {
            // Both callbacks are dropped when no listener is set at that moment.
            if (mOnProgressUpdateListener != null) {
                mOnProgressUpdateListener.onProgressUpdate(values[0].getProgress(),
                        values[0].getNorravioPath());
            }
        }

        @Override
        protected void onPostExecute(DeleteObjectsResult result) {
            if (mOnDeleteObjectsFinishListener != null) {
                mOnDeleteObjectsFinishListener.onDeleteObjectsFinish(result);
            }
        }
    }

    public void setOnProgressUpdateListener(OnProgressUpdateListener listener) {
        mOnProgressUpdateListener = listener;
    }

    public void setOnDeleteObjectsFinishListener(OnDeleteObjectsFinishListener listener) {
        mOnDeleteObjectsFinishListener = listener;
    }

    /**
     * Each call creates and executes a new AsyncTask, so it must be called from the UI thread.
     */
    public void start(List<NorravioPath> nsPathList) {
        DeleteObjectsTask task = new DeleteObjectsTask();
        task.execute(nsPathList);
    }
}
