/*
 * Rx function that refreshes the LAN sync sandbox list; its Long input is ignored. It fetches the
 * user's info from AccountApi and passes the subscribe URI and sandbox list to the current
 * SandboxCache, returning true.
 */
package norravio.android;

import java.util.List;

import norravio.android.common.UserInfo;
import norravio.android.connection.AccountApi;
import norravio.android.dao.NSSandbox;

import rx.functions.Func1;

class LanSyncRefreshFunc implements Func1<Long, Boolean> {
    final FavUpdateFailReasonDetector detector;

    LanSyncRefreshFunc(FavUpdateFailReasonDetector detector) {
        this.detector = detector;
    }

    @Override
    public Boolean call(Long aLong) {
        // Any exception, from the network call or from the update, is turned into false and is not
        // passed on to the stream.
        try {
            UserInfo userInfo = AccountApi.getUserInfo();
            List<NSSandbox> sandboxList = userInfo.getSandboxList();
            AppPreferences.getInstance().getLanSyncManager().updateSandboxes(userInfo.getSubscribeUri(), sandboxList);
            return Boolean.valueOf(true);
        } catch (Exception e) {
            return Boolean.valueOf(false);
        }
    }
}
