/*
 * Builds an IntentFilter for task actions through chained with... calls, each adding one action.
 * Unlike the receiver builders, it starts empty and registers nothing, so the caller takes
 * getFilter() and registers its own receiver. getFilter returns the live filter, so later with...
 * calls still change it.
 */
package norravio.android.receiver;

import android.content.IntentFilter;

public class TaskActionFilterBuilder {
    private IntentFilter filter;

    public TaskActionFilterBuilder() {
        filter = new IntentFilter();
    }

    public TaskActionFilterBuilder withLoadTasks() {
        filter.addAction("action_load_tasks");
        return this;
    }

    public TaskActionFilterBuilder withAddSandbox() {
        filter.addAction("action_add_sandbox");
        return this;
    }

    public TaskActionFilterBuilder withRemoveSandbox() {
        filter.addAction("action_remove_sandbox");
        return this;
    }

    public TaskActionFilterBuilder withAddNorravioObject() {
        filter.addAction("action_add_nut_store_object");
        return this;
    }

    public TaskActionFilterBuilder withExecuteDownloadTask() {
        filter.addAction("action_execute_download_task");
        return this;
    }

    public TaskActionFilterBuilder withGetDownloadingCount() {
        filter.addAction("action_get_downloading_count");
        return this;
    }

    public IntentFilter getFilter() {
        return filter;
    }
}
