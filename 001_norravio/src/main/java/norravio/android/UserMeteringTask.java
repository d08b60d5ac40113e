/*
 * Fetches the account's usage metering in the background and copies it into the stored UserInfo
 * record, then refreshes the home screen if it is still around. The home is held through a
 * WeakReference, so a pending task does not keep it alive.
 */
package norravio.android;

import java.lang.ref.WeakReference;

import norravio.android.common.UserInfo;
import norravio.android.common.UserMetering;
import norravio.android.connection.AccountApi;
import norravio.android.task.SafeAsyncTask;

class UserMeteringTask extends SafeAsyncTask<Void, Void, UserMetering> {
    private WeakReference<NorravioHome> homeRef;

    UserMeteringTask(NorravioHome home) {
        this.homeRef = new WeakReference<NorravioHome>(home);
    }

    @Override
    protected UserMetering runTask(Void... params) {
        return AccountApi.getUserMetering();
    }

    @Override
    protected void onResult(UserMetering metering) {
        super.onResult(metering);
        UserInfo info = UserInfo.getFromDb();
        info.setUsedStorageSize(metering.getUsedStorageSize());
        info.setTotalStorageSize(metering.getTotalStorageSize());
        info.setUsedUpRate(metering.getUsedUpRate());
        info.setUsedDownRate(metering.getUsedDownRate());
        // Totals are used plus free: for example, 300 used and 700 free give a total of 1000.
        long total_uprate = metering.getUsedUpRate() + metering.getFreeUpRate();
        long total_downrate = metering.getUsedDownRate() + metering.getFreeDownRate();
        info.setTotalUpRate(total_uprate);
        info.setTotalDownRate(total_downrate);
        info.setPaidUser(metering.isPaidUser());
        info.setInTeam(metering.isInTeam());
        info.setExpireLeftTime(metering.getAccountExpireLeftTime());
        info.setRateResetLeftMills(metering.getRateResetLeftMills());
        // The record is committed after all setters and before the home check, so it is saved even
        // when no screen gets the update.
        info.commit();
        AppPreferences.getInstance().setPendingChanges(metering.isInTeam());

        NorravioHome home = homeRef.get();
        // A collected or detached home gets no update, but the metering data has already been
        // saved.
        if (home == null) return;
        if (home.isDetached()) return;

        home.updateUserInfo(info);
    }
}
