/*
 * Fetches the latest campaign in the background and stores it through CampaignKeeper. For
 * campaigns where isWechat holds, and when CampaignHelper.isWXInstalled is true, it first saves
 * the campaign background through CampaignHelper and records the returned path. The context is
 * held weakly, so a pending task does not keep it alive.
 */
package norravio.android;

import android.content.Context;

import java.lang.ref.WeakReference;

import norravio.android.common.CampaignInfo;
import norravio.android.connection.NorravioRequestHelper;
import norravio.android.task.ErrorHandlingTask;
import norravio.android.wxapi.CampaignHelper;
import norravio.android.wxapi.CampaignKeeper;

class CampaignInfoTask extends ErrorHandlingTask<Void, Void, Void> {

    private WeakReference<Context> contextRef;

    CampaignInfoTask(Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    protected Void runInBackground(Void... params) {
        CampaignInfo campaignInfo = null;
        // Any request failure is swallowed and treated like having no campaign, so nothing is
        // written.
        try {
            campaignInfo = NorravioRequestHelper.getLatestCampaign();
        } catch (Exception e) {
            // ignore
        }

        if (campaignInfo == null) {
            return null;
        }

        Context context = contextRef.get();

        // By this point the context may have been collected. Without it, nothing is saved or
        // written.
        if (context != null && campaignInfo.isWechat()) {
            if (CampaignHelper.isWXInstalled()) {
                String backgroundPath = CampaignHelper.saveBackground(context, campaignInfo);
                campaignInfo.setBackgroundPath(backgroundPath);
            }
        }

        if (context != null) {
            CampaignKeeper.write(context, campaignInfo);
        }

        return null;
    }
}
