/*
 * Callback that finishes the phone verification activity when its base class reports a finish
 * request.
 */
package norravio.android;

import android.content.Context;

import norravio.android.receiver.ObjectPublishCallback;

class VerifyPhoneFinishReceiver extends ObjectPublishCallback {
    final VerifyPhoneActivity activity;

    VerifyPhoneFinishReceiver(VerifyPhoneActivity activity, Context context) {
        // The context goes to the base callback, while the activity is kept for finishing.
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFinishRequested() {
        this.activity.finish();
    }
}
