/*
 * Abstract base for downloading one NorravioFile to a local File through run(), which subclasses
 * implement. The constructor rejects a null target and stores an optional progress callback.
 * cancel() sets an atomic flag that subclasses can read while run() is in progress on another
 * thread.
 */
package norravio.android.delegate;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import norravio.android.common.Preconditions;
import norravio.android.connection.SlowProgressCallback;
import norravio.android.dao.NorravioFile;

public abstract class FileDownloaderV2
{
    protected static final int DEFAULT_BUFFER_SIZE = 4096;

    protected NorravioFile mTargetFile;
    protected SlowProgressCallback mCallback;

    /** Indicate if request cancelled. */
    protected AtomicBoolean mCancelled = new AtomicBoolean();

    public FileDownloaderV2(@NonNull NorravioFile downloadTarget)
    {
        // This passes a null callback, so mCallback may be null and subclasses must check it
        // before reporting progress.
        this(downloadTarget, null);
    }

    public FileDownloaderV2(@NonNull NorravioFile downloadTarget, @Nullable SlowProgressCallback callback)
    {
        Preconditions.checkNotNull(downloadTarget);
        mTargetFile = downloadTarget;
        mCallback = callback;
    }

    public void cancel()
    {
        mCancelled.set(true);
    }

    /** Download the target file to specific local directory
     */
    public abstract File run();
}
