/*
 * Downloads the original content of a remote object described by an ObjectEvent into a temporary
 * file and turns it into a stored file through NorravioObjectUtils.saveFileAsNorravioFile. run
 * accepts only the ORIGINAL cache type and hands the transfer to downloadOriginal.
 * downloadOriginal sends an authorized, versioned get-file request and streams the response body
 * into the temp file, unzipping it when marked compressed, while reporting progress to the
 * optional callback. The running byte count in downloadedFileSize_ is shared by the response
 * handler, the progress callback, checkFileSize and the abort message, so an instance serves a
 * single run. Temp files are deleted whenever a step fails or is cancelled.
 */
package norravio.android.delegate;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import norravio.android.cache.CacheType;
import norravio.android.common.Preconditions;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.exceptions.ProcessAbortException;
import norravio.android.common.exceptions.ServerException;
import norravio.android.connection.AbstractHttpRspHandler;
import norravio.android.connection.NorravioRequest;
import norravio.android.connection.NorravioRequestHelper;
import norravio.android.connection.ObjectEvent;
import norravio.android.connection.SlowProgressCallback;
import norravio.android.utils.DirectoryUtils;
import norravio.android.utils.IOUtils;
import norravio.android.utils.LogUtils;
import norravio.android.utils.NorravioNetUtils;
import norravio.android.utils.NorravioObjectUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * NOTE: this downloader is not thread-safe.
 */
public class RemoteFileDownloaderByEvent extends FileDownloader {
    private static final String TAG = RemoteFileDownloaderByEvent.class.getSimpleName();

    private static final String TBL_TYPE_FIT_MEDIUM = "m";
    private static final String TBL_TYPE_CROP_MEDIUM = "c2";

    private static final Map<CacheType, String> sThumbTypeMap = new HashMap<CacheType, String>(2);

    static {
        sThumbTypeMap.put(CacheType.THUMB_CROP_MEDIUM, TBL_TYPE_CROP_MEDIUM);
        sThumbTypeMap.put(CacheType.THUMB_FIT_MEDIUM, TBL_TYPE_FIT_MEDIUM);
    }

    /**
     * Which cache variant to produce; run throws FatalException for anything but ORIGINAL.
     */
    private final CacheType type_;
    private final SlowProgressCallback callback_;
    /**
     * Optional owning task, raw-typed; when it is null, only the inherited cancel flag can stop
     * the download.
     */
    private final AsyncTask parentTask_;

    /**
     * Bytes written so far, counted after decompression; it starts at zero and is never reset,
     * which the precondition in run relies on.
     */
    private long downloadedFileSize_;
    private final ObjectEvent event_;

    public RemoteFileDownloaderByEvent(ObjectEvent obj, CacheType type,
            SlowProgressCallback callback,
            AsyncTask parentTask) {
        this.type_ = type;
        this.callback_ = callback;
        this.parentTask_ = parentTask;
        event_ = obj;
    }

    @Override
    public File run() throws ProcessAbortException {
        // Rejects a second call on the same instance: once any bytes were written the counter is
        // above zero, and progress and size checks would start from a stale total.
        Preconditions.checkState(downloadedFileSize_ == 0);

        File tmpFile = null;
        boolean bSucceed = false;
        try {
            File resultFile;
            switch (type_) {
            case ORIGINAL:
                tmpFile = downloadOriginal(event_);
                // Catches a cancellation that arrives after the handler's last check, including on
                // the zero-size path that makes no request.
                if (isCancelled())
                    throw new ProcessAbortException("Remove download aborted");
                resultFile = NorravioObjectUtils.saveFileAsNorravioFile(tmpFile, event_, type_);
                break;
            default:
                throw new FatalException("Unsupported cache type: " + type_);
            }
            bSucceed = true;
            return resultFile;
        } finally {
            // The temp file is removed if the download, the cancel check or the save throws. On
            // success it is left to saveFileAsNorravioFile.
            if (!bSucceed)
                IOUtils.deleteFileQuietly(tmpFile);
        }
    }

    private boolean isCancelled() {
        return mCancelled.get() || (parentTask_ != null && parentTask_.isCancelled());
    }

    private File downloadOriginal(ObjectEvent nsObj) throws ProcessAbortException {
        LogUtils.v(TAG, "Try to download file " + nsObj.getPath());

        // Expected size from the event metadata; it is compared with the downloaded byte count
        // after the transfer.
        final long totalSize = nsObj.getSize();

        final File tmpFile = DirectoryUtils.createDownloadTmp();

        // A zero-size object gets an empty temp file without any network request.
        if (totalSize == 0)
            return tmpFile;

        NorravioRequest nsRequest =
                NorravioRequest.makeGetFileRequest(nsObj.getPath(), nsObj.getVersion(),
                        NorravioRequestHelper.getAuthorizationHeader());
        final HttpUriRequest uriRequest = NorravioRequestHelper.toHttpRequest(nsRequest);

        boolean bSucceed = false;
        try {
            bSucceed = NorravioRequestHelper.downloadFile(uriRequest,
                    new AbstractHttpRspHandler<Boolean>() {
                        @Override
                        protected Boolean handleValidResponse(HttpResponse resp)
                                throws IllegalStateException, IOException {
                            int statusCode = resp.getStatusLine().getStatusCode();
                            // Statuses other than 200 are rejected before the body is read.
                            NorravioNetUtils.confirmStatusCode(HttpStatus.SC_OK, statusCode,
                                    nsRequest);

                            HttpEntity entity = resp.getEntity();
                            if (entity == null)
                                throw new ServerException("No http response entity after login");

                            FileOutputStream fileOut = null;
                            InputStream input = null;
                            try {
                                InputStream in = entity.getContent();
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

                                    downloadedFileSize_ += n;

                                    // Progress is reported after each chunk with false, and once
                                    // more with true after the end of the stream; a cancelled
                                    // transfer returns before the final true call.
                                    if (callback_ != null)
                                        callback_.onProgress(downloadedFileSize_, false);

                                    // Aborting the request stops the transfer, and the false
                                    // result leads to the ProcessAbortException below.
                                    if (isCancelled()) {
                                        uriRequest.abort();
                                        return false;
                                    }
                                }
                                if (callback_ != null)
                                    callback_.onProgress(downloadedFileSize_, true);
                            } finally {
                                IOUtils.closeQuietly(input);
                                IOUtils.closeQuietly(fileOut);
                            }

                            // Runs after the finally block has closed the streams; a mismatch
                            // throws ConnectionException, which leaves bSucceed false so the temp
                            // file is deleted.
                            checkFileSize(totalSize);

                            return true;
                        }
                    });
            // The handler returns false only when it saw cancellation; the message reports
            // progress, for example "Process aborted at 8192 of total size 20000".
            if (!bSucceed) {
                throw new ProcessAbortException("Process aborted at "
                        + downloadedFileSize_ + " of total size " + totalSize);
            }
        } finally {
            if (!bSucceed)
                IOUtils.deleteFileQuietly(tmpFile);
        }

        return tmpFile;
    }

    private void checkFileSize(long totalSize) throws ConnectionException {
        // The check applies only when a positive size is known: totalSize 1000 with 900 bytes
        // written throws, while a totalSize of 0 or below skips it. For compressed responses the
        // decompressed count is compared.
        if (downloadedFileSize_ != totalSize && totalSize > 0) {
            LogUtils.v(TAG,
                    "Download "
                            + event_.getPath().getObjectName()
                            + ", we expect " + totalSize + " but we get " + downloadedFileSize_);
            throw new ConnectionException("We expect " + totalSize + " but we get "
                    + downloadedFileSize_);
        }
    }

}
