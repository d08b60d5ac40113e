/*
 * Presenter for the transfer-tasks screen. Each operation first clears the shared
 * CompositeSubscription, so starting a new operation unsubscribes the previous pipeline. It then
 * builds an Observable from one emitter class, runs that emitter on the io scheduler, and delivers
 * results to action classes on the ui scheduler, which call back into the view. The emitters read
 * and write tasks through TransTaskDao and the task's local file. The actions reach the view
 * through the package-private view field.
 */
package norravio.android.v2.ui.transtasks;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import norravio.android.common.Preconditions2;
import norravio.android.dao.TransferTask;
import norravio.android.utils.json.JsonStrings;
import norravio.android.v2.constants.SharedPrefKeys;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class TransferTasksPresenterImpl implements TransferTasksPresenter {

    TransferTasksView2 view;

    private BaseSchedulerProvider schedulers;

    /**
     * Holds the subscription of the operation now running. Because each operation clears this
     * field first, at most one pipeline started here is live at a time.
     */
    private CompositeSubscription subscriptions;

    public TransferTasksPresenterImpl(final TransferTasksView2 view,
            final BaseSchedulerProvider schedulers) {
        this.view = Preconditions2.checkNotNull(view, JsonStrings.decode(""));
        this.schedulers = Preconditions2.checkNotNull(schedulers, SharedPrefKeys.xorDecode(""));
        subscriptions = new CompositeSubscription();
        // The constructor ends by registering this presenter with the view, so the view can call
        // it as soon as construction returns.
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
        // Unsubscribing cancels any running operation, so no result reaches the view after this
        // call.
        subscriptions.clear();
    }

    @Override
    public void loadTasks() {
        // Clearing first cancels any delete, clear, abort or retry still in progress before the
        // reload starts.
        subscriptions.clear();

        // BUFFER holds emitted items until the ui scheduler can deliver them, so nothing is
        // dropped between the two threads.
        Subscription subscriber = Observable.create(new LoadTasksEmitter(this),
                Emitter.BackpressureMode.BUFFER)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(new TasksLoadedAction(this));
        subscriptions.add(subscriber);
    }

    @Override
    public void deleteTask(TransferTask task) {
        Preconditions2.checkNotNull(task, JsonStrings.decode(""));
        // a running task that has already started is not deleted
        if (task.getStatus() == TransferTask.TransStatus.RUNNING &&
                task.getStartTime() != -1) {
            // A RUNNING task whose start time is -1 gets past this guard and is deleted, and so
            // does any WAITING or ABORT task.
            return;
        }

        // start to delete it
        subscriptions.clear();
        // The view is told the task has started on the calling thread, before the background
        // delete runs. DeleteDoneAction reports its end.
        view.showTaskStarted(task);
        Subscription subscriber = Observable.create(new DeleteTaskEmitter(this, task),
                Emitter.BackpressureMode.BUFFER)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(new DeleteDoneAction(this, task));
        subscriptions.add(subscriber);
    }

    @Override
    public void clearFinished() {
        subscriptions.clear();

        Subscription subscriber = Observable.create(new ClearFinishedEmitter(this),
                Emitter.BackpressureMode.BUFFER)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(new TasksFinishedAction(this), new ClearErrorAction(this));
        subscriptions.add(subscriber);
    }

    @Override
    public void abortAll() {
        subscriptions.clear();

        Subscription subscriber = Observable.create(new AbortAllEmitter(this),
                Emitter.BackpressureMode.BUFFER)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(new TaskRetryAction(this),
                        new IgnoreErrorAction(this),
                        new AbortCompleteAction(this));
        subscriptions.add(subscriber);
    }

    @Override
    public void retryAll() {
        subscriptions.clear();

        Subscription subscriber = Observable.create(new RetryAllEmitter(this),
                Emitter.BackpressureMode.BUFFER)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(new TaskDeleteAction(this),
                        new IgnoreErrorAction2(this),
                        new AbortDoneAction(this));
        subscriptions.add(subscriber);
    }

    @Override
    public void retryTask(TransferTask task) {
        Preconditions2.checkNotNull(task, SharedPrefKeys.xorDecode(""));

        if (task.getStatus() != TransferTask.TransStatus.ABORT) {
            // only aborted tasks can be restarted
            return;
        }

        // Only ABORT tasks reach this point. CheckFileEmitter then sets the task to WAITING, and
        // ChooseCallback either removes the task from the view or deletes it.
        subscriptions.clear();

        Subscription subscriber = Observable.create(new CheckFileEmitter(this, task),
                Emitter.BackpressureMode.BUFFER)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(new ChooseCallback(this, task));
        subscriptions.add(subscriber);
    }
}
