package norravio.android.v2.ui.transtasks.historyrecord;

import androidx.core.util.Preconditions;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import norravio.android.common.exceptions.ExceedMaxRemoteListThreshold;
import norravio.android.utils.ExplorerLogMessages;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class HistoryPresenterImpl implements HistoryPresenter {
  /**
   * Constructor.
   *
   * @param view            MVP view.
   * @param schedulerProvider Scheduler provider for RxJava threads.
   */
  HistoryPresenterImpl(HistoryView view,
                       BaseSchedulerProvider schedulerProvider) {
    this.view = Preconditions.checkNotNull(
        view, ExceedMaxRemoteListThreshold.decodeString(""));
    this.schedulerProvider = Preconditions.checkNotNull(
        schedulerProvider, ExplorerLogMessages.decodeString(""));

    subscriptions = new CompositeSubscription();
    view.setPresenter(this);
  }

  /**
   * Loads the history items when the presenter becomes active.
   */
  @SuppressWarnings("ConstantConditions")
  @Override
  public void subscribe() {
    loadTasks(100);
  }

  /**
   * Clears all running subscriptions.
   */
  @Override
  public void unsubscribe() {
    subscriptions.clear();
  }

  /**
   * Loads history tasks and dispatches them to the view on UI thread.
   *
   * @param limit Record limit.
   */
  @Override
  public void loadTasks(int limit) {
    Subscription subscription = Observable.create(new LoadTasksAction(this), Emitter.BackpressureMode.BUFFER)
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribe(new HistoryListAction(this));

    subscriptions.add(subscription);
  }

  /**
   * Deletes all history tasks and removes underlying files if present.
   * Reloads the list if anything was deleted.
   */
  @Override
  public void deleteAll() {
    Subscription subscription = Observable.create(new DeleteAllAction(this), Emitter.BackpressureMode.BUFFER)
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribe(new ReloadOnDeleteAction(this));

    subscriptions.add(subscription);
  }

  HistoryView view;
  private BaseSchedulerProvider schedulerProvider;
  private CompositeSubscription subscriptions;
}
