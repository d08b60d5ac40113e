package norravio.android.v2.ui.base;

import io.zalmedor.appchooser.ui.base.BasePresenter;
import io.zalmedor.appchooser.ui.base.BaseView;
import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import norravio.android.common.Preconditions2;

import rx.subscriptions.CompositeSubscription;

/**
 * This is a base class of the presenter, existed to contain fundamental functions
 * among the presenters, a presenter in MVP represents who changes the display of the
 * view.
 *
 * {@link BasePresenter}
 */
public abstract class RxPresenter<V extends BaseView> implements BasePresenter {

    /**
     * Holds the subscriptions
     */
    protected final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Represents the scheduler
     */
    protected final BaseSchedulerProvider schedulerProvider;

    /**
     * Represents the view
     */
    public final V view;

    /**
     * Constructs the base presenter.
     *
     * @param view the view
     * @param schedulerProvider the scheduler
     */
    public RxPresenter(V view, BaseSchedulerProvider schedulerProvider) {
        this.view = Preconditions2.checkNotNull(view);
        this.schedulerProvider = Preconditions2.checkNotNull(schedulerProvider);
        view.setPresenter(this);
    }

    @Override
    public final void unsubscribe() {
        subscriptions.clear();
    }
}
