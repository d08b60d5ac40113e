/*
 * Forwards each error an RxJava subscription reports to the list activity's handleError, which
 * decides the reaction.
 */
package norravio.android;

import rx.functions.Action1;

class PubObjectErrorAction implements Action1<Throwable> {
    final NorravioObjectListActivity activity;

    PubObjectErrorAction(NorravioObjectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable error) {
        activity.handleError(error);
    }
}
