/*
 * Tab listener that reacts only to selection. It resolves the selected tab's position through
 * FileInfosActivity.getTabPosition and passes that position to switchTab with a fixed third
 * argument of 2. Unselect and reselect events are ignored.
 */
package norravio.android.v2.ui.fileinfos;

import com.google.android.material.tabs.TabLayout;

class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    final FileInfosActivity activity;

    TabSelectionListener(FileInfosActivity fileInfosActivity) {
        this.activity = fileInfosActivity;
    }

    @Override // com.google.android.material.tabs.TabLayout.BaseOnTabSelectedListener
    public void onTabSelected(TabLayout.Tab tab) {
        FileInfosActivity fileInfosActivity = this.activity;
        FileInfosActivity.switchTab(fileInfosActivity, FileInfosActivity.getTabPosition(fileInfosActivity, tab), 2);
    }

    @Override // com.google.android.material.tabs.TabLayout.BaseOnTabSelectedListener
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override // com.google.android.material.tabs.TabLayout.BaseOnTabSelectedListener
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
