/*
 * Presenter for the transfer task list: each operation wraps an Action class in a one-shot
 * Observable whose work runs on the io scheduler, and whose result Action updates the view on the
 * ui scheduler. All operations share one CompositeSubscription and clear it before adding their
 * own, so a new operation cancels any pending one. The constructor binds the view through
 * setPresenter; subscribe does nothing, and unsubscribe only clears.
 */
package norravio.android.v2.ui.transtasks;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import norravio.android.common.CommonStringDecoder;
import norravio.android.common.Preconditions2;
import norravio.android.dao.DaoStringDecoder;
import norravio.android.dao.TransTask;

import rx.Emitter.BackpressureMode;
import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class TransTasksPresenter implements TransTasksContract {
    /**
     * Read directly by the Action classes in this package.
     */
    TransTasksView view;
    private CompositeSubscription subscriptions;
    private BaseSchedulerProvider schedulerProvider;

    public TransTasksPresenter(TransTasksView view,
            BaseSchedulerProvider schedulerProvider) {
        this.view = Preconditions2.checkNotNull(view,
                DaoStringDecoder.decode(""));
        this.schedulerProvider = Preconditions2
                .checkNotNull(schedulerProvider,
                        CommonStringDecoder.decode(""));
        this.subscriptions = new CompositeSubscription();
        // Called last, once both fields and the composite are set.
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {}

    @Override
    public void unsubscribe() {
        // Unlike unsubscribe, clear leaves the composite usable, so later operations can still add
        // subscriptions.
        this.subscriptions.clear();
    }

    @Override
    public void loadTasks(boolean isTopOfList) {
        this.subscriptions.clear();
        Subscription subscription = Observable
                .create(new LoadTasksAction(this), BackpressureMode.BUFFER)
                .subscribeOn(this.schedulerProvider.io())
                .observeOn(this.schedulerProvider.ui())
                .subscribe(new ShowTasksWithFlagAction(this, isTopOfList));
        this.subscriptions.add(subscription);
    }

    @Override
    public void startTask(TransTask task) {
        Preconditions2.checkNotNull(task,
                CommonStringDecoder.decode(""));

        // A RUNNING task with progress other than -1 returns at once; a RUNNING task with progress
        // -1, and a task with any other status, goes on to deletion.
        if (task.getStatus() == TransTask.TransStatus.RUNNING
                && task.getProgress() != -1) {
            return;
        }

        subscriptions.clear();
        view.showTaskAborted(task);

        // DeleteTransferAction removes the scratch file and the row; TaskSelectAction receives its
        // single null on the ui scheduler.
        Subscription subscription = Observable
                .create(new DeleteTransferAction(this, task), BackpressureMode.BUFFER)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(new TaskSelectAction(this, task));
        subscriptions.add(subscription);
    }

    @Override
    public void clearNonRunningTasks() {
        this.subscriptions.clear();
        // Failure goes to LoadErrorAction, which calls loadTasks(true) and so replaces this
        // subscription.
        Subscription subscription = Observable
                .create(new ClearNonRunningTasksAction(this), BackpressureMode.BUFFER)
                .subscribeOn(this.schedulerProvider.io())
                .observeOn(this.schedulerProvider.ui())
                .subscribe(new ShowTasksAction(this),
                        new LoadErrorAction(this));
        this.subscriptions.add(subscription);
    }

    @Override
    public void removeTasks() {
        this.subscriptions.clear();
        // Rx delivers either onCompleted or onError, so ShowLoadingAction runs only when removal
        // finishes without error.
        Subscription subscription = Observable
                .create(new AbortWaitingTasksAction(this), BackpressureMode.BUFFER)
                .subscribeOn(this.schedulerProvider.io())
                .observeOn(this.schedulerProvider.ui())
                .subscribe(
                        new RemoveTaskAction(this),
                        new EmptyErrorAction(this),
                        new ShowLoadingAction(this));
        this.subscriptions.add(subscription);
    }

    @Override
    public void startAllTasks() {
        this.subscriptions.clear();
        // As in removeTasks, errors are swallowed and the completion action runs only on success.
        Subscription subscription = Observable
                .create(new RetryAbortedTasksAction(this),
                        BackpressureMode.BUFFER)
                .subscribeOn(this.schedulerProvider.io())
                .observeOn(this.schedulerProvider.ui())
                .subscribe(new ResumeTaskAction(this),
                        new EmptyErrorAction(this),
                        new HideLoadingAction(this));
        this.subscriptions.add(subscription);
    }

    @Override
    public void abortTask(TransTask task) {
        Preconditions2.checkNotNull(task, DaoStringDecoder.decode(""));

        // Tasks that are not ABORT return before pending work is cleared.
        if (task.getStatus() != TransTask.TransStatus.ABORT) {
            return;
        }

        this.subscriptions.clear();
        // If AbortCheckAction calls startTask, that call clears this subscription from within its
        // own onNext and starts the delete path.
        Subscription subscription = Observable
                .create(new ResetTransferAction(this, task), BackpressureMode.BUFFER)
                .subscribeOn(this.schedulerProvider.io())
                .observeOn(this.schedulerProvider.ui())
                .subscribe(new AbortCheckAction(this, task));
        this.subscriptions.add(subscription);
    }
}
