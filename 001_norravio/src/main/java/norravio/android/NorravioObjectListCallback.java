/*
 * Object listener for the object list screen. onReady opens phone verification with request code
 * 1, and onObjectFound shows the share dialog for the found object under the
 * "dialog_publish_object" tag.
 */
package norravio.android;

import android.app.Activity;
import android.content.Context;

import norravio.android.dao.NorravioObject;
import norravio.android.receiver.EmptyObjectListener;
import norravio.android.v2.NorravioMapper;
import norravio.android.v2.ui.share.ShareDialog;

class NorravioObjectListCallback extends EmptyObjectListener {
    NorravioObjectListCallback(NorravioObjectListActivity objectListActivity, Context hostContext) {
        super(hostContext);
        this.activity = objectListActivity;
    }

    @Override
    public void onReady() {
        // The activity's context field is cast to Activity, so it must hold one.
        VerifyPhoneActivity.start(
            (Activity) activity.context,
            1);
    }

    @Override
    public void onObjectFound(NorravioObject object) {
        // The object is mapped to share metadata before the dialog is built.
        ShareDialog.Companion.newInstance(NorravioMapper.toMetaData(object))
            .show(activity.getSupportFragmentManager(), "dialog_publish_object");
    }

    final NorravioObjectListActivity activity;
}
