/*
 * Common state for share actions: the object and activity, both checked non-null at construction,
 * and a completion flag that starts false and is set only by markCompleted.
 */
package norravio.android.delegate.share;

import android.app.Activity;

import norravio.android.common.Preconditions2;
import norravio.android.dao.NorravioObject;

abstract class BaseShareAction implements ShareAction {
    private NorravioObject object;
    private boolean completed = false;
    /**
     * Package-visible so that subclasses can start activities and show toasts from it.
     */
    Activity activity;

    BaseShareAction(NorravioObject object, Activity activity) {
        Preconditions2.checkNotNull(object);
        Preconditions2.checkNotNull(activity);
        this.object = object;
        this.activity = activity;
    }

    public NorravioObject getObject() {
        return object;
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }

    @Override
    public void markCompleted() {
        completed = true;
    }
}
