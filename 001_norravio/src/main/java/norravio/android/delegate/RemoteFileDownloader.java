/*
 * Downloads one remote file into a temporary local file, either the full content or a server-made
 * thumbnail, chosen by the cache type, and passes the result to
 * NorravioObjectUtils.saveFileAsNorravioFile. run picks the path, and the thumbnail types fall
 * back to the full download when the file has no thumbnail. Both paths build a request and let an
 * anonymous response handler stream the body, unzipping gzip, into the temp file. The handler
 * counts bytes in the shared downloadedBytes field, which verifySize then checks against the
 * expected length. Cancellation and the inherited Wi-Fi check are polled during and after the
 * transfer, and a failure removes the temp file.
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

import norravio.android.R;
import norravio.android.cache.CacheType;
import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.exceptions.ProcessAbortException;
import norravio.android.common.exceptions.ServerException;
import norravio.android.connection.AbstractHttpRspHandler;
import norravio.android.connection.NorravioRequest;
import norravio.android.connection.NorravioRequestHelper;
import norravio.android.connection.SlowProgressCallback;
import norravio.android.dao.NorravioFile;
import norravio.android.utils.DirectoryUtils;
import norravio.android.utils.IOUtils;
import norravio.android.utils.LogUtils;
import norravio.android.utils.NorravioNetUtils;
import norravio.android.utils.NorravioObjectUtils;
import norravio.android.utils.StringCodec;
import norravio.android.utils.ToastUtils;
import norravio.android.utils.glide.GlideStrings;
import norravio.android.v2.data.remote.api.GroupItemBean;
import norravio.android.v2.exception.NorravioException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

public class RemoteFileDownloader extends FileDownloader {
    private static final String TAG = "";
    private static final String EMPTY = "";
    private static final String PLACEHOLDER = "";
    // Thumbnail request parameter for each thumbnail cache type
    private static final Map<CacheType, String> THUMB_PARAMS;
    static {
        THUMB_PARAMS = new HashMap<>(2);
        THUMB_PARAMS.put(CacheType.THUMB_CROP_MEDIUM, PLACEHOLDER);
        THUMB_PARAMS.put(CacheType.THUMB_FIT_MEDIUM, PLACEHOLDER);
    }

    /**
     * Running byte count for the current download. The response handlers write it, verifySize
     * reads it, and run requires it to be zero at the start, so an instance that has already
     * received bytes can't be run again.
     */
    private long downloadedBytes;

    private final NorravioFile norravioFile;
    /**
     * Optional; when null, no progress is reported.
     */
    private final SlowProgressCallback progressListener;
    /**
     * Optional; when non-null, its cancelled state counts as an abort alongside the inherited
     * cancel flag.
     */
    private final AsyncTask task;
    private final CacheType cacheType;

    public RemoteFileDownloader(NorravioFile file, CacheType type, SlowProgressCallback listener, AsyncTask task) {
        super();

        this.norravioFile = file;
        this.cacheType = type;
        this.progressListener = listener;
        this.task = task;
    }

    @Override
    public File run() throws ProcessAbortException, ConnectionException {
        // Guards against reuse: a second call after bytes were counted fails here instead of
        // adding onto the old total.
        Preconditions2.checkState(downloadedBytes == 0);
        File ret = null;
        try {
            switch (cacheType) {
            case ORIGINAL:
                ret = downloadOriginal(norravioFile);
                break;
            case THUMB_CROP_MEDIUM:
            case THUMB_FIT_MEDIUM:
                LogUtils.debug(TAG, NorravioException.decode("") + norravioFile.isImage() + StringCodec.decode("")
                        + norravioFile.getThumbnailId().length());
                // Without a server thumbnail the full file is fetched instead, so the result is
                // saved under the thumbnail cache type but holds the original content.
                if (!norravioFile.hasThumbnail()) {
                    LogUtils.debug(TAG, NorravioException.decode(""));
                    ret = downloadOriginal(norravioFile);
                } else {
                    LogUtils.debug(TAG, StringCodec.decode(""));
                    ret = downloadThumbnail(norravioFile, THUMB_PARAMS.get(cacheType));
                }
                break;
            default:
                throw new FatalException((new StringBuilder()).append(NorravioException.decode("")).append(cacheType).toString());
            }
            // These checks run after the transfer has finished, so a download cancelled or blocked
            // by network state at the last moment is still discarded rather than saved.
            if (isAborted()) {
                throw new ProcessAbortException(StringCodec.decode(""));
            }
            if (isOnlyWifiAvailable()) {
                throw new ConnectionException(NorravioException.decode(""));
            }
            return NorravioObjectUtils.saveFileAsNorravioFile(ret, norravioFile, cacheType);
        } catch (Throwable e) {
            IOUtils.deleteFileQuietly(ret);
            throw e;
        }
    }

    /**
     * True when either the inherited cancel flag or the attached task has been cancelled; with a
     * null task only the flag counts.
     */
    private boolean isAborted() {
        return mCancelled.get() || (task != null && task.isCancelled());
    }

    private File downloadOriginal(NorravioFile file) throws ProcessAbortException {
        LogUtils.info(TAG, StringCodec.decode("") + file.getPath());
        final long totalSize = file.getSize();
        final File tmpFile = DirectoryUtils.createDownloadTmp();
        // A zero-length file needs no request, so the empty temp file is returned as is. The size
        // check would not fire in any case, because it ignores expected sizes of zero or less.
        if (totalSize == 0) {
            return tmpFile;
        }

        final NorravioRequest nsRequest = NorravioRequest.makeGetFileRequest(file.getPath(),
                file.getVersion(),
                NorravioRequestHelper.getAuthorizationHeader());
        final HttpUriRequest uriRequest = NorravioRequestHelper.toHttpRequest(nsRequest);

        // Stays false if downloadFile throws, so the finally below deletes the partial file on
        // exceptions as well as on a FALSE result.
        boolean status = false;
        try {
            status = NorravioRequestHelper.downloadFile(uriRequest, new AbstractHttpRspHandler<Boolean>() {
                @Override
                protected Boolean handleValidResponse(HttpResponse resp) throws IllegalStateException, IOException {
                    NorravioNetUtils.confirmStatusCode(200, resp.getStatusLine().getStatusCode(), nsRequest);
                    InputStream in = null;
                    FileOutputStream fout = null;
                    HttpEntity entity = resp.getEntity();
                    if (entity == null) {
                        throw new ServerException(GlideStrings.decode(""));
                    }
                    try {
                        in = entity.getContent();
                        if (NorravioRequestHelper.isResponseCompressed(entity)) {
                            in = new GZIPInputStream(in);
                        }
                        try {
                            fout = new FileOutputStream(tmpFile);
                        } catch (FileNotFoundException e) {
                            throw new FatalException(ProcessAbortException.decode(""), e);
                        }
                        // Example: a 10,000-byte body read in full buffers reports progress at
                        // 4096, 8192 and 10000 with false, then 10000 once more with true after
                        // the end of the stream.
                        int length;
                        byte[] data = new byte[4096];
                        while ((length = in.read(data)) != -1) {
                            try {
                                fout.write(data, 0, length);
                            } catch (IOException e) {
                                // A write error whose message contains a marker string is treated
                                // as a full disk: a toast is shown and the handler returns FALSE,
                                // which below becomes a ProcessAbortException when neither abort
                                // nor Wi-Fi state applies. Any other write error is fatal.
                                if (e.getMessage().contains(GlideStrings.decode(""))) {
                                    ToastUtils.show(R.string.storage_space_exhausted);
                                    return Boolean.FALSE;
                                }
                                throw new FatalException(ProcessAbortException.decode(""), e);
                            }
                            downloadedBytes += length;
                            if (progressListener != null) {
                                progressListener.onProgress(downloadedBytes, false);
                            }
                            // Polled after every chunk so a cancel takes effect within one buffer.
                            // Aborting the request stops the connection, and FALSE leaves the
                            // caller to choose the exception.
                            if (isAborted() || isOnlyWifiAvailable()) {
                                uriRequest.abort();
                                return Boolean.FALSE;
                            }
                        }
                        if (progressListener != null) {
                            progressListener.onProgress(downloadedBytes, true);
                        }
                    } finally {
                        IOUtils.closeQuietly(fout);
                        IOUtils.closeQuietly(in);
                    }
                    // Runs after both streams are closed and compares the counted bytes with the
                    // size the file metadata reported.
                    verifySize(totalSize);
                    return Boolean.TRUE;
                }
            });
            // The order of checks decides the error. Abort comes before network state, and any
            // other FALSE, such as the full-disk case, is reported as an abort with the byte
            // counts.
            if (!status) {
                if (isAborted()) {
                    throw new ProcessAbortException(NorravioException.decode("") + downloadedBytes + StringCodec.decode("")
                            + totalSize);
                }
                if (isOnlyWifiAvailable()) {
                    throw new ConnectionException(NorravioException.decode(""));
                }
                throw new ProcessAbortException(NorravioException.decode("") + downloadedBytes + StringCodec.decode("")
                        + totalSize);
            }
        } finally {
            if (!status) {
                IOUtils.deleteFileQuietly(tmpFile);
            }
        }
        return tmpFile;
    }

    private File downloadThumbnail(NorravioFile file, String param) {
        // Only run's thumbnail branch calls this, after checking both conditions; these lines
        // assert that contract.
        Preconditions2.checkState(cacheType == CacheType.THUMB_CROP_MEDIUM || cacheType == CacheType.THUMB_FIT_MEDIUM);
        Preconditions2.checkState(file.hasThumbnail(), StringCodec.decode("") + file);

        final NorravioRequest request = NorravioRequest.makeGetThumbnail(file.getThumbnailId(),
                param,
                NorravioRequestHelper.getAuthorizationHeader());

        final File tempFile = DirectoryUtils.createDownloadTmp();
        try {
            NorravioRequestHelper.donwloadThumbnail(request, new AbstractHttpRspHandler<Boolean>() {
                @Override
                protected Boolean handleValidResponse(HttpResponse response) throws IOException {
                    NorravioNetUtils.confirmStatusCode(200, response.getStatusLine().getStatusCode(), request);
                    InputStream in = null;
                    FileOutputStream fout = null;
                    HttpEntity entity = response.getEntity();
                    if (entity == null) {
                        throw new ServerException(GroupItemBean.decode(""));
                    }
                    // a compressed body's length says nothing of the unpacked bytes, so it is not checked
                    long expectedSize = NorravioRequestHelper.isResponseCompressed(entity) ? -1 : entity.getContentLength();
                    try {
                        in = entity.getContent();
                        if (NorravioRequestHelper.isResponseCompressed(entity)) {
                            in = new GZIPInputStream(in);
                        }
                        try {
                            fout = new FileOutputStream(tempFile);
                        } catch (FileNotFoundException e) {
                            throw new FatalException(GroupItemBean.decode(""), e);
                        }
                        // Assigns rather than adds, so this path has no per-chunk progress or
                        // cancel polling; the count is whatever IOUtils.copy returns.
                        downloadedBytes = IOUtils.copy(in, fout);
                    } finally {
                        IOUtils.closeQuietly(fout);
                        IOUtils.closeQuietly(in);
                    }
                    verifySize(expectedSize);
                    return Boolean.TRUE;
                }
            });
        } catch (Throwable e) {
            IOUtils.deleteFileQuietly(tempFile);
            throw e;
        }
        return tempFile;
    }

    private void verifySize(long expectedSize) throws ConnectionException {
        // Expected sizes of zero or below mean unknown and always pass. Example: expected 5000
        // with 4800 counted throws a ConnectionException, while expected -1 for a gzip thumbnail
        // passes whatever was counted.
        if (downloadedBytes != expectedSize && expectedSize > 0) {
            LogUtils.info(TAG, NorravioException.decode("") + norravioFile.getPath().getObjectName() + StringCodec.decode("")
                    + expectedSize + NorravioException.decode("") + downloadedBytes);
            throw new ConnectionException(StringCodec.decode("") + expectedSize + NorravioException.decode("")
                    + downloadedBytes);
        }
    }
}
