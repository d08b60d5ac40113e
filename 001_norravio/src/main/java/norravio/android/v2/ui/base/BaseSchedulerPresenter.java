/*
 * Gives every presenter here a non-null view, a scheduler provider and one CompositeSubscription
 * that subclasses add their Rx subscriptions to. Construction wires the presenter into its view,
 * and unsubscribe cancels every subscription still held.
 */
package norravio.android.v2.ui.base;

import io.zalmedor.appchooser.ui.base.BasePresenter;
import io.zalmedor.appchooser.ui.base.BaseView;
import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import norravio.android.common.Preconditions2;

import rx.subscriptions.CompositeSubscription;

/*
    * Base presenter holding its view, the schedulers and the subscriptions it has made
    */
public abstract class BaseSchedulerPresenter<V extends BaseView> implements BasePresenter {

    public final V view;
    protected final BaseSchedulerProvider schedulers;
    protected final CompositeSubscription subscriptions = new CompositeSubscription();

    public BaseSchedulerPresenter(V view, BaseSchedulerProvider schedulers) {
        this.view = Preconditions2.checkNotNull(view);
        this.schedulers = Preconditions2.checkNotNull(schedulers);

        // This runs inside the base constructor, so the view receives this presenter before any
        // subclass constructor body has assigned its own fields.
        this.view.setPresenter(this);
    }

    @Override
    public final void unsubscribe() {
        // Uses clear() rather than unsubscribe(), so the composite stays usable and later add()
        // calls still take effect.
        subscriptions.clear();
    }
}
