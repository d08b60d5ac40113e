/*
 * Routes row events to the fragment: start goes to the presenter's startTask, remove goes to
 * abortTask, and count changes update the host counters, the guide and the options menu.
 */
package norravio.android.v2.ui.transtasks;

import norravio.android.dao.TransTask;

class TaskItemListenerImpl implements TaskItemListener {
    private final TransTasksFragment fragment;

    TaskItemListenerImpl(TransTasksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTaskRemove(TransTask task) {
        fragment.mPresenter.abortTask(task);
    }

    @Override
    public void onTaskStart(TransTask task) {
        fragment.mPresenter.startTask(task);
    }

    @Override
    public void onTaskCountChanged(int taskCount) {
        fragment.unfinishedCount = taskCount;
        // The second value is the adapter count minus one, floored at zero: 5 rows give 4, and 0
        // rows give 0.
        fragment.host.updateTaskCounts(fragment.unfinishedCount,
                (fragment.adapter.getCount() == 0) ? 0 : (fragment.adapter.getCount() - 1),
                fragment.paused, fragment.deleteAllEnabled);
        fragment.updateGuideVisibility(taskCount == 0);

        // A detached fragment has no activity, so the menu refresh is skipped.
        if (fragment.getActivity() != null) {
            fragment.getActivity().invalidateOptionsMenu();
        }
    }
}
