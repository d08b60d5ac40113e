/*
 * Runs a copy or move operation on a background AsyncTask held by a retained fragment with no
 * view, so the work survives activity recreation. start builds a MoveObjectTask. The task submits
 * the operation once to obtain an id, then polls its progress until the server reports SUCCESS, a
 * request fails, or the task is cancelled. Stage indexes go to the progress listener on the main
 * thread, but only once more than five seconds have passed since the task began. The final
 * MoveObjectResult goes to the finish listener. The listeners are plain fields, so a recreated
 * host can attach itself by setting them again.
 */
package norravio.android.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.connection.NorravioRequestHelper;
import norravio.android.utils.ArrayUtils;
import norravio.android.utils.LogUtils;

public class MoveObjectAsyncTaskFragment extends Fragment {
    private static final String                  TAG                          = MoveObjectAsyncTaskFragment.class.getSimpleName();
    /**
     * Short operations therefore finish without ever showing progress. For example, a state read
     * 3000 ms after the task began is only logged, while one read at 6000 ms is also published.
     */
    private static final long                    SHOW_PROGRESS_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(5);

    private OnMoveObjectProgressListener         mOnMoveObjectProgressListener;
    private OnMoveObjectFinishListener           mOnMoveObjectFinishListener;

    private MoveObjectTask                       mMoveObjectTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mMoveObjectTask and the running task across configuration
        // changes, so isRunning and cancel still work for the recreated host.
        setRetainInstance(true);
    }

    public void setOnMoveObjectProgressListener(OnMoveObjectProgressListener l) {
        mOnMoveObjectProgressListener = l;
    }

    public void setOnMoveObjectFinishListener(OnMoveObjectFinishListener l) {
        mOnMoveObjectFinishListener = l;
    }

    /**
     * Becomes true when start runs, and nothing in this class resets it after the task finishes.
     */
    public boolean isRunning() {
        return mMoveObjectTask != null;
    }

    /**
     * Each call creates a new task, because an AsyncTask can execute only once. It must be called
     * on the main thread, as AsyncTask.execute requires.
     */
    public void start(@NonNull String action, @NonNull List<NorravioPath> src,
                            @NonNull NorravioPath dst) {
        mMoveObjectTask = new MoveObjectTask(action, src, dst);
        mMoveObjectTask.execute();
    }

    /**
     * Requires start to have been called first. Passing false means the polling thread is not
     * interrupted; it stops before its next progress request.
     */
    public boolean cancel() {
        return mMoveObjectTask.cancel(false);
    }

    /**
     * The Integer progress value is a stage index from indexOfStates.
     */
    private class MoveObjectTask extends AsyncTask<Void, Integer, MoveObjectResult> {
        private final   String            mAction;
        private List<NorravioPath> mNsPathSrcs;
        private NorravioPath              mNsPathDst;

        public MoveObjectTask(@NonNull String action,
                              @NonNull List<NorravioPath> nsPathSrc,
                              @NonNull NorravioPath nsPathDst) {
            // Rejects an empty action, an empty source list or a null destination before any
            // request is sent.
            Preconditions.checkState(!TextUtils.isEmpty(action));
            Preconditions.checkState(!ArrayUtils.isEmpty(nsPathSrc));
            Preconditions.checkNotNull(nsPathDst);
            mAction = action;
            mNsPathSrcs = nsPathSrc;
            mNsPathDst = nsPathDst;
        }

        @Override
        protected MoveObjectResult doInBackground(Void... voids) {
            // The delay is measured from when the worker thread begins, not from when start was
            // called.
            long timeBase = System.currentTimeMillis();

            String uuid;
            uuid = null;
            // Every failure during submission, connection and request errors included, is
            // swallowed and leaves uuid null. Such failures are reported as UNKNOWN_ERROR rather
            // than NO_NETWORK or AUTH_FAILED.
            try {
                uuid = NorravioRequestHelper.submitOperateObject(mAction,
                       mNsPathSrcs, mNsPathDst);
            }
            catch (Exception e) {
                //ignored
            }

            if (uuid == null) {
                return MoveObjectResult.UNKNOWN_ERROR;
            }

            // Each pass makes one progress request. The loop ends only on SUCCESS, on an
            // exception or on a cancel. Any other state, known or not, keeps it polling.
            while (!isCancelled()) {
                String state;
                try {
                    state = NorravioRequestHelper.checkOperateProgress(mAction, uuid);
                    LogUtils.d(TAG, "Move progress state: " + state);
                    long current = System.currentTimeMillis();
                    if (current - timeBase > SHOW_PROGRESS_INTERVAL_MILLIS) {
                        // For example, "COPY_DATA" becomes 2; a state not in the list becomes -1
                        // and is still published.
                        publishProgress(indexOfStates(state));
                    }
                    // Success is checked after publishing, so a SUCCESS read after the delay first
                    // publishes index 5.
                    if (state.equals("SUCCESS")) {
                        return MoveObjectResult.SUCCESS;
                    }
                } catch (ConnectionException e) {
                    // A connection failure ends polling at once; the request is not retried.
                    return MoveObjectResult.NO_NETWORK;
                } catch (RequestException e) {
                    // The checks run in order: unauthorized first, then 409 DuplicateName, 400
                    // TooManyObjects, 404 ObjectNotFound, then any 500 as NO_NETWORK, then
                    // StorageSpaceExhausted with any status. For example, a 409 with another error
                    // code fails every check and ends as UNKNOWN_ERROR.
                    return e.isUnthorized() ? MoveObjectResult.AUTH_FAILED
                           : (e.getHttpStatus() == 409 && e.getErrorCode()
                                      .equals("DuplicateName") ? MoveObjectResult.DUPLICATE_NAME
                                     : (e.getHttpStatus() == 400 && e.getErrorCode()
                                                .equals("TooManyObjects") ? MoveObjectResult.TOO_MANY_OBJECTS
                                               : ((e.getHttpStatus() == 404 && e.getErrorCode()
                                                          .equals("ObjectNotFound")) ? MoveObjectResult.OBJECT_NOT_FOUND
                                                  : (e.getHttpStatus() == 500 ? MoveObjectResult.NO_NETWORK
                                                         : (e.getErrorCode().equals(
                                                                "StorageSpaceExhausted") ? MoveObjectResult.STORAGE_SPACE_EXHAUSTED
                                                                : MoveObjectResult.UNKNOWN_ERROR)))));
                }
            }
            // Reached only after cancellation. AsyncTask then calls onCancelled instead of
            // onPostExecute, so the finish listener is not called.
            return null;
        }

        private int indexOfStates(String state) {
            // The array follows the order of the stages, so the published index rises as the
            // operation advances. The dialog uses this index to pick a text from a resource array.
            String[] states = new String[] { "QUEUEING", "PREPARE", "COPY_DATA", "COMMIT_DST", "DELETE_SRC", "SUCCESS" };
            for (int i = 0; i < states.length; i++) {
                String curr = states[i];
                if (curr.equals(state)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Runs on the main thread. Only the first value is read, because each publishProgress
            // call passes exactly one.
            LogUtils.d(TAG, "#onProgressUpdate, progress=" + progress[0]);
            if (mOnMoveObjectProgressListener != null) {
                mOnMoveObjectProgressListener.onMoveObjectProgress(progress[0]);
            }
        }

        @Override
        protected void onPostExecute(final MoveObjectResult result) {
            // The listener is read at delivery time, so whichever host set it last receives the
            // result; if it is null, the result is dropped.
            if (mOnMoveObjectFinishListener != null) {
                mOnMoveObjectFinishListener.onMoveObjectFinish(result);
            }
        }
    }

    /**
     * NO_NETWORK covers both connection failures and HTTP 500 responses. UNKNOWN_ERROR covers
     * failed submissions and any request error that matches no other case.
     */
    public enum MoveObjectResult {
        SUCCESS,          //移动成功
        NO_NETWORK,       //网络不可用
        AUTH_FAILED,      //权限错误
        DUPLICATE_NAME,   //指定目录存在同名文件
        TOO_MANY_OBJECTS, //请求一次移动的文件过多
        OBJECT_NOT_FOUND, //找不到原始目录
        STORAGE_SPACE_EXHAUSTED, //存储空间不足
        UNKNOWN_ERROR;    //意外错误
    }

    /**
     * Receives the stage index in the order of indexOfStates, or -1 for a state not in that list.
     */
    public interface OnMoveObjectProgressListener {
        void onMoveObjectProgress(int progress);
    }

    public interface OnMoveObjectFinishListener {
        void onMoveObjectFinish(MoveObjectResult result);
    }
}
