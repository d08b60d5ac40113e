/*
 * On subscribe, builds the activity-info repository over the listener's preferences and calls
 * deleteAllActivityInfos, then emits one null, the only Void value, and completes on the
 * subscribing thread.
 */
package norravio.android;

import io.zalmedor.appchooser.Injection;

import rx.Observable;
import rx.Subscriber;

class ResetDefaultAppsOnSubscribe implements Observable.OnSubscribe<Void> {
    final ResetDefaultAppsClickListener owner;

    ResetDefaultAppsOnSubscribe(ResetDefaultAppsClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        Injection.provideActivityInfosRepository(owner.preferences).deleteAllActivityInfos();
        subscriber.onNext(null);
        subscriber.onCompleted();
    }
}
