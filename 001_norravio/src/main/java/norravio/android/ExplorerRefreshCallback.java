/*
 * When the toggle fires, marks the explorer's refresh as complete and stops the swipe-refresh
 * spinner, whatever state value is passed.
 */
package norravio.android;

import norravio.android.delegate.ToggleListener;

class ExplorerRefreshCallback implements ToggleListener {
  final NorravioExplorer explorer;

  ExplorerRefreshCallback(NorravioExplorer explorer) {
    this.explorer = explorer;
  }

  @Override
  public void onToggle(boolean state) {
    explorer.refreshCompleted = true;
    explorer.swipeRefreshLayout.setRefreshing(false);
  }
}
