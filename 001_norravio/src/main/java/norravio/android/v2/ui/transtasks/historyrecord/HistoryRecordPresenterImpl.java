/*
 * Presenter for the history screen that runs database work through RxJava. Loading and delete-all
 * each create an Observable from an emitter, subscribe on the provider's io scheduler and observe
 * on its ui scheduler. Each adds its Subscription to one CompositeSubscription. subscribe starts a
 * load, unsubscribe clears all pending subscriptions so no result reaches a stopped view, and a
 * finished delete triggers a reload through ReloadAfterDeleteAction.
 */
package norravio.android.v2.ui.transtasks.historyrecord;

import androidx.core.util.Preconditions;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import norravio.android.model.json.NeedEmailAuthPayload;
import norravio.android.wxapi.StringDecoder;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class HistoryRecordPresenterImpl
        implements HistoryRecordPresenter {

    private CompositeSubscription subscriptions;
    private BaseSchedulerProvider schedulerProvider;

    /**
     * Package-private so RecordsLoadedAction can call the view.
     */
    HistoryRecordView view;

    HistoryRecordPresenterImpl(HistoryRecordView view,
                               BaseSchedulerProvider schedulerProvider) {
        // checkNotNull throws if either argument is null, so construction fails before the view is
        // bound.
        this.view = Preconditions.checkNotNull(view, StringDecoder.decode(""));
        this.schedulerProvider = Preconditions.checkNotNull(schedulerProvider, NeedEmailAuthPayload.decode(""));
        subscriptions = new CompositeSubscription();

        // Registers with the view only after both fields are set.
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {
        loadRecords(100);
    }

    @Override
    public void unsubscribe() {
        // clear unsubscribes every member but keeps the composite usable, so a later subscribe can
        // add to it again.
        subscriptions.clear();
    }

    @Override
    public void loadRecords(int count) {
        Subscription subscription = Observable
                .create(new LoadRecordsEmitter(this), Emitter.BackpressureMode.BUFFER)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(new RecordsLoadedAction(this));

        subscriptions.add(subscription);
    }

    @Override
    public void deleteAll() {
        Subscription subscription = Observable
                .create(new DeleteRecordsEmitter(this), Emitter.BackpressureMode.BUFFER)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(new ReloadAfterDeleteAction(this));
        subscriptions.add(subscription);
    }
}
