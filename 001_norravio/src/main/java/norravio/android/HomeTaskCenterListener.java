/*
 * Records an analytics event and then opens the mission center activity from the home screen.
 */
package norravio.android;

import norravio.android.utils.AnalyticsLogger;
import norravio.android.v2.ui.missioncenter.MissionCenterActivity;
import norravio.android.widget.Clickable;

class HomeTaskCenterListener implements Clickable {

    final NorravioHome home;

    HomeTaskCenterListener(NorravioHome norravioHome) {
        home = norravioHome;
    }

    @Override
    public void onEvent() {
        // The event is logged before the activity starts, so it is recorded even if the launch
        // fails.
        AnalyticsLogger.getInstance().logEvent("app_enter_task_center");
        home.startActivity(MissionCenterActivity.newIntent(home));
    }
}
