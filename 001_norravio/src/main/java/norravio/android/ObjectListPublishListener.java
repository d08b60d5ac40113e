/*
 * Answers publish events for the object list activity. A publish request maps the object to
 * metadata and opens the share dialog. A request for phone verification starts
 * VerifyPhoneActivity.
 */
package norravio.android;

import android.app.Activity;
import android.content.Context;

import norravio.android.dao.NorravioObject;
import norravio.android.receiver.ObjectPublishCallback;
import norravio.android.v2.NorravioMapper;
import norravio.android.v2.ui.share.ShareDialog;

class ObjectListPublishListener extends ObjectPublishCallback {
    final NorravioObjectListActivity activity;

    ObjectListPublishListener(NorravioObjectListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onPublishRequested(NorravioObject publishObj) {
        ShareDialog.Companion.newInstance(NorravioMapper.toMetaData(publishObj)).show(
                this.activity.getSupportFragmentManager(), "dialog_publish_object");
    }

    @Override
    public void onPhoneVerificationNeeded() {
        // The cast succeeds only if the activity's context is an Activity instance.
        VerifyPhoneActivity.start((Activity) this.activity.context, 1);
    }
}
