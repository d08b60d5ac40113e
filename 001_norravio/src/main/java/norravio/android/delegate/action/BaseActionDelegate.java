/*
 * Holds the target object and the activity shared by every action delegate, and implements
 * cancellation as a private flag that cancel sets and isCancelled reads; nothing here resets it.
 * Subclasses supply prepare and execute.
 */
package norravio.android.delegate.action;

import android.app.Activity;

import norravio.android.common.Preconditions2;
import norravio.android.dao.NorravioObject;

abstract class BaseActionDelegate
        implements ActionDelegate {

    private NorravioObject object;
    Activity activity;
    private boolean cancelled = false;

    BaseActionDelegate(NorravioObject object, Activity activity) {
        // Both arguments go through Preconditions2.checkNotNull first, so subclasses use object
        // and activity without their own checks.
        Preconditions2.checkNotNull(object);
        Preconditions2.checkNotNull(activity);
        this.object = object;
        this.activity = activity;
    }

    public NorravioObject getObject() {
        return object;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
