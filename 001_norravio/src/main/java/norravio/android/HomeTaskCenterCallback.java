/*
 * When a dismissable widget on the home screen is dismissed, records an "app_enter_task_center"
 * event and then opens the mission center screen.
 */
package norravio.android;

import norravio.android.utils.ToastHelper;
import norravio.android.v2.ui.missioncenter.MissionCenterActivity;
import norravio.android.widget.OnDismissCallback;

class HomeTaskCenterCallback implements OnDismissCallback {
    HomeTaskCenterCallback(NorravioHome norravioHome) {
        home = norravioHome;
    }

    @Override
    public void onDismiss() {
        ToastHelper.getInstance().trackEvent("app_enter_task_center");
        home.startActivity(MissionCenterActivity.createIntent(home));
    }

    final NorravioHome home;
}
