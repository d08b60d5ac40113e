/*
 * Deletes every stored activity info through the repository for the listener's context when
 * subscribed, then emits one null and completes.
 */
package norravio.android;

import io.zalmedor.appchooser.Injection;

import rx.Observable;
import rx.Subscriber;

class ActivityInfoDeleteOnSubscribe implements Observable.OnSubscribe<Void> {

    final ClearDefaultAppsListener listener;

    ActivityInfoDeleteOnSubscribe(ClearDefaultAppsListener clearListener) {
        this.listener = clearListener;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        Injection.provideActivityInfosRepository(listener.context)
                .deleteAllActivityInfos();
        // The null value only signals that the delete finished, and the stream carries no data.
        subscriber.onNext(null);
        subscriber.onCompleted();
    }
}
