/*
 * Connects the adapter's row callbacks to the fragment. Retry and delete go to the fragment's
 * presenter. Count changes refresh the progress view and the upgrade-info layout, and invalidate
 * the options menu.
 */
package norravio.android.v2.ui.transtasks;

import norravio.android.dao.TransferTask;

class TransferTasksAdapterCallbacks implements TaskAdapterCallbacks {

    final TransferTasksFragment fragment;

    TransferTasksAdapterCallbacks(final TransferTasksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry(TransferTask task) {
        ((TransferTasksPresenter)fragment.mPresenter).retryTask(task);
    }

    @Override
    public void onDelete(TransferTask task) {
        ((TransferTasksPresenter)fragment.mPresenter).deleteTask(task);
    }

    @Override
    public void onCountChanged(int count) {
        // update controller
        fragment.taskCount = count;
        // The last position is the adapter count minus one, but zero when the adapter is empty.
        // For example, 5 items give 4 and 0 items give 0, never -1.
        fragment.transferView.showProgress(fragment.taskCount,
                fragment.tasksAdapter.getCount() == 0 ? 0 : fragment.tasksAdapter.getCount() - 1,
                fragment.hasDownloads, fragment.hasUploads);

        fragment.updateUpgradeInfoLayout(count == 0);
        // The activity is null once the fragment is detached, so the menu is invalidated only
        // while the fragment is attached.
        if (fragment.getActivity() != null) {
            fragment.getActivity().invalidateOptionsMenu();
        }
    }

}
