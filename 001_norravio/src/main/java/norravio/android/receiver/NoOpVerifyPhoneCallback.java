/*
 * Listener that ignores every object update and change event, for callers that must pass a
 * listener but need no reaction.
 */
package norravio.android.receiver;

import android.content.Context;

import norravio.android.dao.NorravioObject;

public class  NoOpVerifyPhoneCallback implements ObjectListener {
    private Context context;

    /**
     * Protected, so only subclasses or this package can create one.
     */
    protected NoOpVerifyPhoneCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onUpdate() {
        // do nothing by default
    }

    @Override
    public void onObjectChanged(NorravioObject object) {
        // do nothing by default
    }
}
