/*
 * Action result callback that, whatever code and string it receives, returns to the home screen by
 * starting NorravioHome with the tab-index action and tab index 0. FLAG_ACTIVITY_CLEAR_TOP removes
 * activities stacked above an existing home instance.
 */
package norravio.android.v2.ui.fileinfos;

import android.content.Intent;

import norravio.android.NorravioHome;
import norravio.android.fragment.ActionResultListener;

class HomeTabNavigator implements ActionResultListener {
    final FileInfosFragment owner;

    HomeTabNavigator(FileInfosFragment fileInfosFragment) {
        this.owner = fileInfosFragment;
    }

    @Override // norravio.android.fragment.ActionResultListener
    public void onActionResult(int i, String str) {
        // Navigation is skipped when the fragment has no context, because the intent cannot be
        // built without one.
        if (this.owner.getContext() == null) {
            return;
        }
        Intent intent = new Intent(this.owner.getContext(), NorravioHome.class);
        intent.setAction("norravio.android.action.TAB_INDEX");
        intent.putExtra("current_tab_index", 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.owner.startActivity(intent);
    }
}
