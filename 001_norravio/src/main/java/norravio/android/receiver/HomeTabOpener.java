/*
 * Whatever response and params it gets, this listener starts NorravioHome with the tab-index
 * action and tab 3. FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing NorravioHome
 * instead of stacking another copy.
 */
package norravio.android.receiver;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import norravio.android.NorravioHome;
import norravio.android.fragment.ActionResultListener;

class HomeTabOpener implements ActionResultListener {
    final FragmentActivity activity;

    HomeTabOpener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionResult(int response, String params) {
        Intent intent = new Intent(activity, NorravioHome.class);
        intent.setAction("norravio.android.action.TAB_INDEX");
        intent.putExtra("current_tab_index", 3);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
