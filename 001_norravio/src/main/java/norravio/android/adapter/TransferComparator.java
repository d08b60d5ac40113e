/*
 * Orders transfer tasks in three stages: by status rank, then prioritized tasks before the rest,
 * then newer timestamps before older ones.
 */
package norravio.android.adapter;

import java.util.Comparator;

import norravio.android.dao.TransTask;
import norravio.android.utils.glide.GlideHelper;

class TransferComparator implements Comparator<TransTask> {
    final SortContext sortContext;

    TransferComparator(SortContext sortContext) {
        this.sortContext = sortContext;
    }

    /**
     * Ranks RUNNING first and DONE last; a status outside these four throws
     * IllegalArgumentException, which makes compare fail for that task.
     */
    private int statusOrder(TransTask.TransStatus status) {
        switch (status) {
            case RUNNING:
                return 0;
            case ABORT:
                return 1;
            case ERROR:
                return 2;
            case DONE:
                return 3;
            default:
                throw new IllegalArgumentException(GlideHelper.decodeXor("") + status);
        }
    }

    @Override
    public int compare(TransTask lhs, TransTask rhs) {
        // Ranks lie from 0 to 3, so the difference cannot overflow; RUNNING versus DONE gives 0 -
        // 3 = -3, placing the running task first.
        int order = (statusOrder(lhs.getTransStatus()) - statusOrder(rhs.getTransStatus()));
        if (order != 0) {
            return order;
        }
        // Within one status a prioritized task goes ahead; when both or neither are prioritized,
        // the timestamp decides.
        if (lhs.isPrioritized() && !rhs.isPrioritized()) {
            return -1;
        } else if (!lhs.isPrioritized() && rhs.isPrioritized()) {
            return 1;
        }

        // larger values sort first
        if (lhs.getTimestamp() > rhs.getTimestamp()) {
            return -1;
        } else if (lhs.getTimestamp() == rhs.getTimestamp()) {
            return 0;
        } else {
            return 1;
        }

    }
}
