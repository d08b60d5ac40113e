/*
 * Downloads a remote directory described by a NorravioDirectory into a fresh temporary file and
 * returns that file. run calls downloadDir, which builds an authorized get-directory request and
 * passes it to NorravioRequestHelper.downloadDir with an anonymous response handler. That handler
 * streams the body into the temp file, unzipping it first when the response is marked compressed.
 * Cancellation is checked after every chunk and again after the download returns, using both the
 * inherited cancel flag and the optional AsyncTask, and a cancelled or failed download deletes its
 * temp file.
 */
package norravio.android.delegate;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import norravio.android.common.exceptions.FatalException;
import norravio.android.common.exceptions.ProcessAbortException;
import norravio.android.common.exceptions.ServerException;
import norravio.android.connection.AbstractHttpRspHandler;
import norravio.android.connection.NorravioRequest;
import norravio.android.connection.NorravioRequestHelper;
import norravio.android.dao.NorravioDirectory;
import norravio.android.utils.DirectoryUtils;
import norravio.android.utils.IOUtils;
import norravio.android.utils.LogUtils;
import norravio.android.utils.NorravioNetUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpUriRequest;

public class RemoteDirDownloader extends FileDownloader {
    private static final String TAG = RemoteDirDownloader.class.getSimpleName();

    /**
     * Directory to fetch; only its path is used, to build the request and for logging.
     */
    private final NorravioDirectory nsDir;
    /**
     * Optional owning task; it may be null, and then only the inherited cancel flag can stop the
     * download.
     */
    private final AsyncTask<?, ?, ?> mAsyncTask;

    public RemoteDirDownloader(NorravioDirectory nsDir, AsyncTask<?, ?, ?> asyncTask) {
        this.nsDir = nsDir;
        mAsyncTask = asyncTask;
    }

    @Override
    public File run() throws ProcessAbortException {
        File tmpFile = downloadDir();

        // Checked again because downloadDir returns the file even when the handler stopped on
        // cancellation, after the file was already deleted; this turns that case into a
        // ProcessAbortException instead of returning a missing file.
        if (isCancelled()) {
            IOUtils.deleteFileQuietly(tmpFile);
            throw new ProcessAbortException("Remote download dir aborted");
        }

        return tmpFile;
    }

    /**
     * True when this downloader was cancelled through the inherited flag or the owning AsyncTask
     * was cancelled; the null check lets callers pass no task.
     */
    private boolean isCancelled() {
        return mCancelled.get() || (mAsyncTask != null && mAsyncTask.isCancelled());
    }

    private File downloadDir() {
        LogUtils.v(TAG, "Try to download dir" + nsDir.getPath());
        final NorravioRequest nsReq =
                NorravioRequest.makeGetDirRequest(nsDir.getPath(),
                        NorravioRequestHelper.getAuthorizationHeader());
        final HttpUriRequest request = NorravioRequestHelper.toHttpRequest(nsReq);

        // The temp file is created before the request runs so the handler can write into it; the
        // finally block below deletes it unless the handler reported success.
        final File tmpFile = DirectoryUtils.createDownloadTmp();
        boolean bSucceed = false;
        try {
            bSucceed = NorravioRequestHelper.downloadDir(
                    request, new AbstractHttpRspHandler<Boolean>() {
                        @Override
                        protected Boolean handleValidResponse(HttpResponse resp)
                                throws IllegalStateException, IOException {
                            int statusCode = resp.getStatusLine().getStatusCode();
                            LogUtils.i(TAG, "download dir status code: " + statusCode);
                            // Any status other than 200 is rejected by confirmStatusCode before
                            // the body is read.
                            NorravioNetUtils.confirmStatusCode(HttpStatus.SC_OK, statusCode,
                                    nsReq);

                            HttpEntity entity = resp.getEntity();
                            if (entity == null)
                                throw new ServerException("No http response entity after login");

                            LogUtils.i(TAG, "download dir content length: " + entity.getContentLength());

                            FileOutputStream fileOut = null;
                            InputStream input = null;
                            try {
                                InputStream in = entity.getContent();
                                // When the response is compressed, the bytes written and counted
                                // are the decompressed ones.
                                if (NorravioRequestHelper.isResponseCompressed(entity)) {
                                    input = new GZIPInputStream(in);
                                } else {
                                    input = in;
                                }

                                try {
                                    fileOut = new FileOutputStream(tmpFile);
                                } catch (FileNotFoundException e) {
                                    throw new FatalException("Why it happens", e);
                                }

                                int downloadedSize = 0;
                                int n;
                                byte[] buf = new byte[4096];

                                for (;;) {
                                    n = input.read(buf);
                                    if (n == -1)
                                        break;

                                    try {
                                        fileOut.write(buf, 0, n);
                                    } catch (IOException e) {
                                        throw new FatalException("Why it happens", e);
                                    }

                                    downloadedSize += n;

                                    // Cancellation is polled after each chunk of up to 4096 bytes;
                                    // aborting the request stops the transfer, and returning false
                                    // makes the outer finally delete the partial file.
                                    if (isCancelled()) {
                                        request.abort();
                                        return false;
                                    }
                                }
                                LogUtils.d(TAG, "downloaded size=" + downloadedSize);
                                return true;
                            } finally {
                                // Both streams are closed on every exit, including the cancel
                                // return and the exceptions thrown from the write.
                                IOUtils.closeQuietly(input);
                                IOUtils.closeQuietly(fileOut);
                            }
                        }
                    });
        } finally {
            // bSucceed stays false when the handler returned false or anything threw, so a partial
            // or empty temp file is deleted in both cases.
            if (!bSucceed)
                IOUtils.deleteFileQuietly(tmpFile);
        }
        return tmpFile;
    }
}
