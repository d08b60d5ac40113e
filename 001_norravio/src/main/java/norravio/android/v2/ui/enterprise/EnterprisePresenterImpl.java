/*
 * Presenter for the enterprise screen, passing its view and scheduler provider to the
 * error-handling base class.
 */
package norravio.android.v2.ui.enterprise;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import norravio.android.v2.ui.base.ErrorHandlingPresenter;

class EnterprisePresenterImpl extends ErrorHandlingPresenter<EnterpriseView>
        implements EnterprisePresenter {

    /**
     * The view given here is the fragment passed in by EnterpriseActivity.
     */
    public EnterprisePresenterImpl(EnterpriseView view, BaseSchedulerProvider provider) {
        super(view, provider);
    }

    @Override
    public void subscribe() {
    }
}
