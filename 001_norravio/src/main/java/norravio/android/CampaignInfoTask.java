package norravio.android;

import android.content.Context;

import java.lang.ref.WeakReference;

import norravio.android.common.CampaignInfo;
import norravio.android.connection.NorravioApi2;
import norravio.android.task.ErrorHandlingTask;
import norravio.android.wxapi.CacheDirNames;
import norravio.android.wxapi.DirectoryBuilder;

class CampaignInfoTask extends ErrorHandlingTask<Void, Void, Void> {

    private WeakReference<Context> contextRef;

    CampaignInfoTask(Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    protected Void runInBackground(Void... params) {
        CampaignInfo campaignInfo = null;
        try {
            campaignInfo = NorravioApi2.getCampaignInfo();
        } catch (Exception e) {
            // ignore
        }

        if (campaignInfo == null) {
            return null;
        }

        Context context = contextRef.get();

        if (context != null && campaignInfo.isWechat()) {
            if (DirectoryBuilder.isSupported()) {
                String backgroundPath = DirectoryBuilder.saveBackground(context, campaignInfo);
                campaignInfo.setBackgroundPath(backgroundPath);
            }
        }

        if (context != null) {
            CacheDirNames.apply(context, campaignInfo);
        }

        return null;
    }
}
