/*
 * Navigates FileInfosActivity to the directory tied to a tab whenever that tab becomes selected.
 */
package norravio.android.v2.ui.fileinfos;

import com.google.android.material.tabs.TabLayout;

class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    final FileInfosActivity activity;

    TabSelectedListener(FileInfosActivity fileInfosActivity) {
        this.activity = fileInfosActivity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The directory is looked up from the tab each time. The fixed second argument 2 is passed
        // through unchanged to navigate.
        this.activity.navigate(this.activity.getDirectoryFromTab(tab), 2);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Reselecting the current tab does nothing, so it does not reload the directory.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
