package norravio.android;

import norravio.android.delegate.ToggleListener;

/**
 * Ignores the visible argument on every toggle. It re-enables refreshing in the explorer and stops
 * the swipe-refresh spinner.
 */
class ExplorerRefreshListener2 implements ToggleListener {
    final NorravioExplorer explorer;

    ExplorerRefreshListener2(NorravioExplorer explorer) {
        this.explorer = explorer;
    }

    @Override
    public void onToggle(boolean visible) {
        this.explorer.refreshEnabled = true;
        this.explorer.swipeRefresh.setRefreshing(false);
    }
}
