/*
 * Object listener for the public objects screen. onReady starts phone verification with request
 * code 1. onObjectFound opens the share dialog for the object, and after a publish it offers the
 * campaign if the campaign preference asks for it.
 */
package norravio.android;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import norravio.android.dao.NorravioObject;
import norravio.android.receiver.EmptyObjectListener;
import norravio.android.v2.NorravioMapper;
import norravio.android.v2.ui.campaign.CampaignPreferenceKeys;
import norravio.android.v2.ui.share.ShareDialog;

class NsPubObjectsCallback extends EmptyObjectListener {
    NsPubObjectsCallback(NsPubObjectsActivity nsPubObjectsActivity, Context hostContext) {
        super(hostContext);
        this.activity = nsPubObjectsActivity;
    }

    @Override
    public void onReady() {
        VerifyPhoneActivity.start(
            activity,
            1);
    }

    @Override
    public void onObjectFound(NorravioObject object) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Once the fragment manager has saved its state, showing a dialog would throw, so in that
        // case no dialog is shown for this object.
        if (!fragmentManager.isStateSaved()) {
            ShareDialog.Companion
                .newInstance(NorravioMapper.toMetaData(object))
                .setOnPublishListener(() -> {
                    // The campaign flag is read when the publish happens, not when the dialog
                    // opens.
                    if (CampaignPreferenceKeys.preferences.getShowCampaignDialog()) activity.showCampaignIfNeeded();
                })
                .show(fragmentManager, null);
        }
    }

    final NsPubObjectsActivity activity;
}
