package norravio.android;

import android.app.Activity;
import android.content.Context;

import norravio.android.dao.NorravioObject;
import norravio.android.receiver.ObjectPublishCallback;
import norravio.android.v2.ModelConverter;
import norravio.android.v2.ui.share.ShareDialogFragment;

class ObjectListPublishListener extends ObjectPublishCallback {
    final NorravioObjectListActivity activity;

    ObjectListPublishListener(NorravioObjectListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onPublishRequested(NorravioObject publishObj) {
        ShareDialogFragment.Companion.newInstance(ModelConverter.toMetaData(publishObj)).show(
                this.activity.getSupportFragmentManager(), "dialog_publish_object");
    }

    @Override
    public void onPhoneVerificationNeeded() {
        VerifyPhoneActivity.launchForResult((Activity) this.activity.context, 1);
    }
}
