/*
 * Confirmation callback that sends the user back to the home activity on its first tab; it ignores
 * the position and extra it receives.
 */
package norravio.android.v2.ui.fileinfos;

import android.content.Intent;

import norravio.android.NorravioHome;
import norravio.android.fragment.ConfirmListener2;

class HomeNavigator implements ConfirmListener2 {
    final DirectoryFragment fragment;

    HomeNavigator(DirectoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void openHomeTab(int position, String extra) {
        // A fragment that is not attached returns no context, so no intent is built and the call
        // does nothing.
        if (fragment.getContext() != null) {
            Intent home = new Intent(fragment.getContext(), NorravioHome.class);
            home.setAction("norravio.android.action.TAB_INDEX");
            // Tab index 0 is fixed here and not taken from position.
            home.putExtra("current_tab_index", 0);
            // FLAG_ACTIVITY_CLEAR_TOP
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            fragment.startActivity(home);
        }
    }
}
