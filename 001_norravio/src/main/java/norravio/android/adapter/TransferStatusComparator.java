/*
 * Orders transfer tasks first by status rank (RUNNING, ABORT, ERROR, DONE), then puts prioritized
 * tasks before others, then newer timestamps first. Tasks equal in status, priority and timestamp
 * compare as 0.
 */
package norravio.android.adapter;

import java.util.Comparator;

import norravio.android.dao.TransferTask;
import norravio.android.v2.constants.PlanConstants;

@SuppressWarnings("FieldCanBeLocal")
class TransferStatusComparator implements Comparator<TransferTask> {
    TransferStatusComparator(TransferListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public int compare(TransferTask t1, TransferTask t2) {
        // Ranks run from 0 to 3, so the difference cannot overflow; RUNNING against DONE gives -3,
        // which sorts the running task first.
        int diff = ord(t1.getStatus()) - ord(t2.getStatus());
        if (diff != 0) {
            return diff;
        }
        if (t1.isPrioritized() && !t2.isPrioritized()) {
            return -1;
        }
        if (!t1.isPrioritized() && t2.isPrioritized()) {
            return 1;
        }
        if (t1.getTimestamp() > t2.getTimestamp()) {
            return -1;
        }
        if (t1.getTimestamp() == t2.getTimestamp()) {
            return 0;
        }
        return 1;
    }

    private int ord(TransferTask.TransStatus s) {
        switch (s) {
            case RUNNING:
                return 0;
            case ABORT:
                return 1;
            case ERROR:
                return 2;
            case DONE:
                return 3;
            default:
                // Any status other than these four throws, and the status is appended to the
                // message.
                throw new IllegalArgumentException(PlanConstants.decode("") + s);
        }
    }

    final TransferListAdapter owner;

}
