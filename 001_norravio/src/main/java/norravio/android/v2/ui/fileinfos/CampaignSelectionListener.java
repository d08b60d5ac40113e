/*
 * Guide callback that, when the tip sequence finishes, opens the first entry of the adapter
 * reached through the owner chain; skipping does nothing.
 */
package norravio.android.v2.ui.fileinfos;

import norravio.android.dao.NorravioObject;
import norravio.android.v2.ui.campaign.GuideCallback;

class CampaignSelectionListener implements GuideCallback {

    final NewbieTipRunnable owner;

    CampaignSelectionListener(NewbieTipRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        // 打开当前文件夹的第一项
        NorravioObject object = (NorravioObject) owner.owner.owner.adapter.getItem(0);
        // The first item may be null, so showObject only ever gets a real object.
        if (object != null) {
            FileInfosFragment.showObject(owner.owner.owner, object);
        }
    }

    @Override
    public void onSkip() {

    }
}
