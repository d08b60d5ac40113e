/*
 * Turns a tab selection into a MODE_SELECT_DIRECTORY navigation using the directory stored as the
 * tab's tag. Unselect and reselect do nothing, so tapping the current tab has no effect.
 */
package norravio.android.v2.ui.fileexplorer;

import com.google.android.material.tabs.TabLayout;

class TabSelectionListener implements TabLayout.OnTabSelectedListener {

    final FileExplorerFragment fragment;

    TabSelectionListener(FileExplorerFragment f) {
        this.fragment = f;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        fragment.navigate(fragment.getDirectoryFromTab(tab), FileExplorerFragment.MODE_SELECT_DIRECTORY);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
