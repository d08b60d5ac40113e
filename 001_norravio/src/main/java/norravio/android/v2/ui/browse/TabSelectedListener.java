/*
 * Forwards tab selection to BrowseFragment: the tab is mapped to a page with pageOfTab and passed
 * to switchPage with 2. Unselect and reselect events are ignored.
 */
package norravio.android.v2.ui.browse;

import com.google.android.material.tabs.TabLayout;

class TabSelectedListener implements TabLayout.OnTabSelectedListener {
  final BrowseFragment fragment;

  TabSelectedListener(BrowseFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onTabSelected(TabLayout.Tab tab) {
    BrowseFragment.switchPage(fragment, BrowseFragment.pageOfTab(fragment, tab), 2);
  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {
  }

  @Override
  public void onTabReselected(TabLayout.Tab tab) {
  }
}
