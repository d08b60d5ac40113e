/*
 * Orders transfer tasks by status rank, then prioritized before not prioritized, then by
 * descending id.
 */
package norravio.android.adapter;

import java.util.Comparator;

import norravio.android.dao.TransTask;
import norravio.android.utils.json.JsonMessages;

class TransportComparator implements Comparator<TransTask> {
    final TransportListAdapter adapter;

    TransportComparator(TransportListAdapter transportListAdapter) {
        this.adapter = transportListAdapter;
    }

    // Running tasks come first, finished ones last
    private int statusOrder(TransTask.TransStatus transStatus) {
        // Ranks run from 0 to 3, so their difference in compare cannot overflow. Any other status
        // throws IllegalArgumentException with the status appended to the message.
        switch (transStatus) {
            case RUNNING:
                return 0;
            case ABORT:
                return 1;
            case ERROR:
                return 2;
            case DONE:
                return 3;
            default:
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.insert(0, JsonMessages.decodeString(""));
                stringBuilder.append(transStatus);
                throw new IllegalArgumentException(stringBuilder.toString());
        }
    }

    @Override
    public int compare(TransTask transTask, TransTask transTask2) {
        int order = statusOrder(transTask.getStatus()) - statusOrder(transTask2.getStatus());
        if (order != 0) {
            return order;
        }
        // Only reached when both status ranks are equal.
        if (transTask.isPrioritized() && !transTask2.isPrioritized()) {
            return -1;
        }
        if (!transTask.isPrioritized() && transTask2.isPrioritized()) {
            return 1;
        }
        // Higher ids sort first: ids 7 and 4 with equal status and priority give -1, putting 7
        // ahead.
        if (transTask.getId() > transTask2.getId()) {
            return -1;
        }
        return transTask.getId() == transTask2.getId() ? 0 : 1;
    }
}
