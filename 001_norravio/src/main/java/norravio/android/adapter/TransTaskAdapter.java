package norravio.android.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import norravio.android.dao.TransTask;
import norravio.android.dao.TransferTask;

/**
 * The rows of the transfer list screen, which works on {@link TransferTask}s: the screen's names
 * for the list, its order and the "resume all" / "abort all" states.
 */
public class TransTaskAdapter extends TransportListAdapter {

    public TransTaskAdapter(Context context, List<TransferTask> transfers) {
        super(context, new ArrayList<TransTask>(transfers));
    }

    public void setTransfers(List<TransferTask> transfers) {
        setTransports(new ArrayList<TransTask>(transfers));
    }

    public List<TransferTask> getTransfers() {
        List<TransferTask> transfers = new ArrayList<>();
        for (TransTask task : getTransports()) {
            transfers.add((TransferTask) task);
        }
        return transfers;
    }

    /** Running tasks first, finished ones last. */
    public void refresh() {
        sortTransports();
    }

    /** Whether a task waits to be resumed (the screen resumes those that are resumable and not running). */
    public boolean canResumeAll() {
        for (TransTask task : getTransports()) {
            if (task.isResumable() && !task.isRunning()) {
                return true;
            }
        }
        return false;
    }

    /** Whether a task can still be aborted. */
    public boolean canAbortAll() {
        for (TransTask task : getTransports()) {
            if (task.isAbortable()) {
                return true;
            }
        }
        return false;
    }

    public void updateItemStatus(long id, TransTask.TransStatus status, int progress) {
        updateTransport(id, status, progress);
    }
}
