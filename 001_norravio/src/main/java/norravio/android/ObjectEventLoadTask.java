/*
 * Background task that loads recent object events for a sandbox and shows them in the event list
 * activity. Before the run it may switch the list to a loading state. In the background it reads
 * the current sequence number and fetches events from up to 100 steps back, sorted by timestamp.
 * It then sets the layout status to empty or content, or picks an error status, and does nothing
 * if the activity is already destroyed.
 */
package norravio.android;

import java.util.Collections;
import java.util.List;

import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.common.sort.EventTimestampComparator;
import norravio.android.connection.AccountApi;
import norravio.android.connection.ObjectEvent;
import norravio.android.dao.NSSandbox;
import norravio.android.task.SafeAsyncTask;
import norravio.android.utils.CollectionUtils;

class ObjectEventLoadTask extends SafeAsyncTask<NSSandbox, Void, List<ObjectEvent>> {
    final ObjectEventListActivity activity;
    private boolean showProgress;

    ObjectEventLoadTask(ObjectEventListActivity activity, boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // When no progress indicator was asked for, the loading layout is set to status 4 before
        // the fetch starts.
        if (!this.showProgress) {
            this.activity.loadingLayout.setStatus(4);
        }
    }

    @Override
    protected List<ObjectEvent> runTask(NSSandbox... params) {
        NSSandbox sandbox = params[0];
        long currentSeq = AccountApi.getCurrentSequence(sandbox.getSandboxId(), sandbox.getMagic());
        // load at most the last 100 events
        long initSeq = 0;
        // For example, a current sequence of 250 starts the listing at 150. A sequence of 80
        // starts it at 0.
        if (currentSeq > 100) {
            initSeq = currentSeq - 100;
        }
        List<ObjectEvent> events = AccountApi.listEventsSince(sandbox, initSeq).getEventList();
        Collections.sort(events, new EventTimestampComparator());
        return events;
    }

    @Override
    protected void onResult(List<ObjectEvent> events) {
        super.onResult(events);
        if (this.activity.isActivityDestroyed()) {
            return;
        }
        this.activity.setRefreshing(false);
        // A null or empty list shows status 1, and the adapter keeps its old items.
        if (CollectionUtils.isCollectionEmpty(events)) {
            this.activity.loadingLayout.setStatus(1);
            return;
        }
        this.activity.loadingLayout.setStatus(0);
        ObjectEventAdapter.replaceItemsIn(this.activity.adapter, events);
    }

    @Override
    protected boolean isErrorHandled(Exception e) {
        // Errors that arrive after the activity is gone are reported as handled, so the UI is not
        // touched.
        if (this.activity.isActivityDestroyed()) {
            return true;
        }
        this.activity.setRefreshing(false);
        if (e instanceof ConnectionException) {
            this.activity.loadingLayout.setStatus(3);
            return true;
        } else if (e instanceof RequestException) {
            // A ConnectionException sets status 3. For request errors, the activity decides
            // whether they count as handled. Any other error goes to the base task.
            return this.activity.handleRequestError((RequestException) e);
        } else {
            return super.isErrorHandled(e);
        }
    }
}
