/*
 * Runs the splash startup work in the background and returns a route code: 2 when external storage
 * is not mounted, 3 for a WeChat campaign splash, and 1 otherwise. Along the way it deletes
 * matching temp files, tidies sandbox data and caches, adjusts a few preferences, and waits out
 * the rest of the splash delay. On the main thread, onPostExecute turns the code into a countdown,
 * the launch route, a storage dialog or the WeChat entry screen, unless the splash screen is
 * already destroyed.
 */
package norravio.android;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.List;

import norravio.android.cache.CacheManager;
import norravio.android.common.CampaignInfo;
import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.DatabaseHelper;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.SandboxDao;
import norravio.android.dao.TaskRecord;
import norravio.android.delegate.FavoriteCacheManager;
import norravio.android.delegate.TransferManager;
import norravio.android.utils.StartupRouter;
import norravio.android.utils.LogUtils;
import norravio.android.utils.SandboxManager;
import norravio.android.utils.StorageUtils;
import norravio.android.utils.StorageUtils2;
import norravio.android.utils.StringHelper;
import norravio.android.utils.TagSeparators;
import norravio.android.wxapi.CampaignHelper;
import norravio.android.wxapi.CampaignKeeper;
import norravio.android.wxapi.WXEntryActivity;

class SplashLoadTask extends AsyncTask<Void, Void, Integer> {
    private static final int RESULT_NO_STORAGE = 2;
    private static final int RESULT_PROCEED = 1;
    private static final int RESULT_WECHAT = 3;
    final SplashScreen screen;

    SplashLoadTask(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Without mounted storage, no cleanup is done and the code is 2.
        if (!StorageUtils.isExternalStorageMounted()) {
            return Integer.valueOf(2);
        }
        long startTime = System.currentTimeMillis();
        File[] temps = StorageUtils2.tempDir.listFiles();
        if (temps != null) {
            for (File temp : temps) {
                String unscrambled = TagSeparators.decode("");
                // Only temp files whose extension equals the decoded value are deleted.
                if (unscrambled.equals(StorageUtils2.getExtension(temp.getAbsolutePath()))) {
                    try {
                        StorageUtils2.deleteFile(temp);
                    } catch (IOException e) {
                        LogUtils.warn(SplashScreen.TAG, new StringBuilder()
                                .insert(0, TaskRecord.unscramble("")).append(temp.toString())
                                .toString());
                    }
                }
            }
        }
        List<NSSandbox> items = SandboxDao.listSandboxes(DatabaseHelper.getInstance
                (this.screen).getReadableDatabase(), SandboxDao.ListType.ALL);
        // With no sandboxes stored, the general cache, the favorites and the transfer temp cache
        // are all reset.
        if (items.isEmpty()) {
            CacheManager.getInstance().clear();
            FavoriteCacheManager.refreshAllFavorites();
            TransferManager.clearTempCache();
        } else {
            // Data is removed only for sandboxes that report they are not available.
            for (NSSandbox sandbox : items) {
                if (!sandbox.isAvailable()) {
                    SandboxManager.removeSandboxData(sandbox);
                }
            }
        }
        SharedPreferences appPrefs = AppPreferences.getInstance().getPreferences();
        // A stored preference entry is removed if present.
        if (appPrefs.contains(TagSeparators.decode(""))) {
            appPrefs.edit().remove(TaskRecord.unscramble("")).apply();
        }
        int wechat = -1;
        CampaignInfo splashCampaignInfo = CampaignKeeper.read(this.screen);
        // The WeChat route needs a WeChat campaign that has a background image and WeChat
        // installed. Otherwise wechat stays -1.
        if (splashCampaignInfo != null && splashCampaignInfo.isWechat() &&
                !StringHelper.isNullOrEmpty(splashCampaignInfo.getBackgroundImagePath())) {
            if (CampaignHelper.isWXInstalled()) {
                wechat = RESULT_WECHAT;
            }
        }
        this.screen.migrateContainPaths(appPrefs);
        // keep the splash screen visible for at least the configured delay
        long timeSpent = System.currentTimeMillis() - startTime;
        // For example, with a 2000 ms delay and 500 ms spent, the thread sleeps 1500 ms. An
        // interrupt ends the wait early and is ignored.
        if (timeSpent < this.screen.SPLASH_DELAY_MS_REMAINING) {
            try {
                Thread.sleep(this.screen.SPLASH_DELAY_MS_REMAINING - timeSpent);
            } catch (InterruptedException ex) {
            }
        }
        // A timestamp is written only when the key is missing, so the first value stored is kept.
        if (!appPrefs.contains("")) {
            appPrefs.edit().putLong("", System.currentTimeMillis()).apply();
        }
        // The only possible results are 1, 2 or 3.
        return Integer.valueOf(wechat == -1 ? 1 : wechat);
    }

    @Override
    protected void onPostExecute(Integer result) {
        // If the splash screen was destroyed while the work ran, nothing is shown or started.
        if (this.screen.isActivityDestroyed()) {
            LogUtils.verbose(SplashScreen.TAG, TagSeparators.decode(""));
            return;
        }
        switch (result.intValue()) {
            case 1:
                // New users get a 3000 ms countdown timer ticking every 1000 ms instead of being
                // routed right away.
                if (this.screen.isNewUser) {
                    this.screen.countDownTimer = new SplashCountDownTimer(this, 3000, 1000);
                    this.screen.countDownTimer.start();
                    return;
                }
                StartupRouter.routeOnLaunch(this.screen);
                this.screen.overridePendingTransition(17432576, 17432577);
                return;
            case 2:
                // Shows dialog 1, the only outcome for a missing-storage result.
                this.screen.showDialog(1);
                return;
            case 3:
                // The splash is finished after launching the WeChat entry screen, so back does not
                // return to it.
                WXEntryActivity.start(this.screen);
                this.screen.finish();
                this.screen.overridePendingTransition(17432576, 17432577);
                return;
            // Reached only by a code other than 1, 2 or 3, which doInBackground does not produce.
            default:
                throw new FatalException(new StringBuilder()
                        .insert(0, TaskRecord.unscramble(""))
                        .append(result).toString());
        }
    }
}
