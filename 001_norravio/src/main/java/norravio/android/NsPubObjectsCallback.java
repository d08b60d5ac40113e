package norravio.android;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import norravio.android.dao.NorravioObject;
import norravio.android.receiver.EmptyObjectListener;
import norravio.android.v2.NorravioMapper;
import norravio.android.v2.ui.campaign.CampaignPreferenceKeys;
import norravio.android.v2.ui.share.PublishObjectDialogFragment;

class NsPubObjectsCallback extends EmptyObjectListener {
    NsPubObjectsCallback(NsPubObjectsActivity nsPubObjectsActivity, Context hostContext) {
        super(hostContext);
        this.activity = nsPubObjectsActivity;
    }

    @Override
    public void onReady() {
        VerifyPhoneActivity.start(
            (Activity) activity.context,
            1);
    }

    @Override
    public void onObjectFound(NorravioObject object) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (!fragmentManager.isStateSaved()) {
            PublishObjectDialogFragment.Companion
                .newInstance(NorravioMapper.toMetaData(object))
                .setOnPublishListener(() -> {
                    if (CampaignPreferenceKeys.INSTANCE.shouldShowCampaign()) NsPubObjectsActivity.showCampaignIfNeeded(activity);
                })
                .show(fragmentManager, null);
        }
    }

    final NsPubObjectsActivity activity;
}
