/*
 * Base for transfer progress listeners tied to a FileListDelegate. Subclasses must handle start,
 * byte progress and finish, while onTick does nothing unless overridden.
 */
package norravio.android.delegate;

import norravio.android.dao.TransferTask;

public abstract class TransactionListener {
    final FileListDelegate manager;

    public TransactionListener(FileListDelegate manager) {
        this.manager = manager;
    }

    void onTick(long totalPercent, int state) {
    }

    abstract void onStarted(TransferTask task);

    abstract void onProgress(TransferTask task, long bytesTransferred);

    public abstract void onFinished(RequestHolder result);
}
