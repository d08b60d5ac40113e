package norravio.android.v2.ui.base;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

/**
 * An error handling presenter of a fragment, which also names its view mView.
 */
public abstract class BaseFragmentPresenter<V extends ErrorView> extends ErrorHandlingPresenter<V> {
    public final V mView;

    public BaseFragmentPresenter(V view, BaseSchedulerProvider schedulerProvider) {
        super(view, schedulerProvider);
        this.mView = view;
    }
}
