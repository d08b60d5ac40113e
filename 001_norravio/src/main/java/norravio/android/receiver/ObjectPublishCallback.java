package norravio.android.receiver;

import android.content.Context;

import norravio.android.dao.NorravioObject;

/**
 * Listener of the VerifyPhoneReceiver for a screen that publishes objects: the object may be
 * published, or the user must verify a phone number first.
 */
public abstract class ObjectPublishCallback implements ObjectCallback {
    protected final Context context;

    protected ObjectPublishCallback(Context context) {
        this.context = context;
    }

    public abstract void onPublishRequested(NorravioObject publishObj);

    public abstract void onPhoneVerificationNeeded();

    @Override
    public void onReady() {
        onPhoneVerificationNeeded();
    }

    @Override
    public void onObjectFound(NorravioObject obj) {
        onPublishRequested(obj);
    }
}
