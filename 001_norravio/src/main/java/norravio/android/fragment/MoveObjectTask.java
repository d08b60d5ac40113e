/*
 * Runs a copy or move request off the UI thread: it submits the source paths and destination to
 * the server, polls the returned task until the status equals one marker value, and maps the
 * outcome to a MoveObjectResult. Progress is published only once PROGRESS_DELAY ms have passed
 * since submission, turned into a step index by mapStatus. onProgressUpdate and onPostExecute run
 * on the UI thread and forward to the owner's progressCallback and resultListener when these are
 * set.
 */
package norravio.android.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.List;

import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.connection.NorravioRequestHelper;
import norravio.android.utils.CollectionUtils;
import norravio.android.utils.DateUtils;
import norravio.android.utils.Logger;
import norravio.android.v2.ui.pdf.PdfPage;

class MoveObjectTask extends AsyncTask<Void, Integer, MoveHelper.MoveObjectResult> {

    /**
     * Holds the action string and serves as the operation name for both the submit and the
     * progress requests.
     */
    private final String path;
    private List<NorravioPath> sources;
    private NorravioPath destination;
    final MoveHelper owner;

    public MoveObjectTask(MoveHelper owner, String action, List<NorravioPath> sources, NorravioPath destination) {
        super();
        this.owner = owner;
        Preconditions2.checkState(!TextUtils.isEmpty(action));
        Preconditions2.checkState(!CollectionUtils.isEmpty(sources));
        Preconditions2.checkNotNull(destination);

        this.path = action;
        this.sources = sources;
        this.destination = destination;
    }

    @Override
    protected MoveHelper.MoveObjectResult doInBackground(Void... nothing) {

        String taskId = null;
        // Taken before the submit, so the delay counts from when the request started.
        long taskCreateAt = System.currentTimeMillis();
        try {
            taskId = NorravioRequestHelper.submitOperateObject(path, sources, destination);
        } catch (RequestException e) {
            // A 413 on submit means too many files; any other submit failure leaves taskId null
            // and ends as UNKNOWN_ERROR below.
            if (e.getHttpStatus() == 413) {
                return MoveHelper.MoveObjectResult.TOO_MANY_FILES;
            }
        } catch (Exception e) {

        }
        if (taskId == null) {
            return MoveHelper.MoveObjectResult.UNKNOWN_ERROR;
        }
        try {
            String status;
            // Poll the task status
            do {
                status = NorravioRequestHelper.checkOperateProgress(path, taskId);
                Logger.verbose(MoveHelper.TAG, new StringBuilder().insert(0, DateUtils.decode("")).append(status).toString());
                // A task that finishes within PROGRESS_DELAY publishes no progress, so the dialog
                // shows no step text.
                if (System.currentTimeMillis() - taskCreateAt > MoveHelper.PROGRESS_DELAY) {
                    publishProgress(this.mapStatus(status));
                }
            } while (!status.equals(PdfPage.xorDecode("")));
        } catch (ConnectionException e) {
            return MoveHelper.MoveObjectResult.NO_NETWORK;
        } catch (RequestException e) {
            // Checks run in this order and the first match wins; a 500 is reported as NO_NETWORK,
            // and anything unmatched as UNKNOWN_ERROR.
            if (e.isUnthorized()) {
                return MoveHelper.MoveObjectResult.AUTH_FAILED;
            } else if (e.getHttpStatus() == 409 && e.getErrorCode().equals("")) {
                return MoveHelper.MoveObjectResult.DUPLICATE_NAME;
            } else if (e.getHttpStatus() == 400 && e.getErrorCode().equals("")) {
                return MoveHelper.MoveObjectResult.TOO_MANY_OBJECTS;
            } else if (e.getHttpStatus() == 404 && e.getErrorCode().equals("")) {
                return MoveHelper.MoveObjectResult.OBJECT_NOT_FOUND;
            } else if (e.getHttpStatus() == 500) {
                return MoveHelper.MoveObjectResult.NO_NETWORK;
            } else if (e.getErrorCode().equals("")) {
                return MoveHelper.MoveObjectResult.STORAGE_SPACE_EXHAUSTED;
            }

            return MoveHelper.MoveObjectResult.UNKNOWN_ERROR;
        }
        return MoveHelper.MoveObjectResult.SUCCESS;
    }

    /**
     * Returns the status's position in the fixed list, which the dialog uses as the index into its
     * step texts; a status equal to the third entry gives 2, an unlisted one gives -1.
     */
    private int mapStatus(String status) {
        String[] taskStatus = {
                PdfPage.xorDecode(""),
                DateUtils.decode(""),
                PdfPage.xorDecode(""),
                DateUtils.decode(""),
                PdfPage.xorDecode(""),
                DateUtils.decode("")
        };

        for (int i = 0; i < taskStatus.length; i++) {
            if (taskStatus[i].equals(status)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    protected void onProgressUpdate(Integer... result) {
        Logger.verbose(MoveHelper.TAG, new StringBuilder().insert(0, PdfPage.xorDecode("")).append(result[0]).toString());
        // With no callback set, the step is only logged.
        if (owner.progressCallback != null) {
            owner.progressCallback.onIndex(result[0]);
        }
    }

    @Override
    protected void onPostExecute(MoveHelper.MoveObjectResult result) {
        // With no result listener set, the result is dropped.
        if (owner.resultListener != null) {
            owner.resultListener.onMoveResult(result);
        }
    }

}
