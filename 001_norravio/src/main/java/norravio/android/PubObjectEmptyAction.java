/*
 * An RxJava Action1 that takes each PubObject and does nothing with it, so emitted values are
 * simply dropped.
 */
package norravio.android;

import norravio.android.v2.data.PubObject;

import rx.functions.Action1;

class PubObjectEmptyAction implements Action1<PubObject> {
    final NorravioObjectListActivity activity;

    PubObjectEmptyAction(
            NorravioObjectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(PubObject data) {
    }
}
